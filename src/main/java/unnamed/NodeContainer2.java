/*
 * Keeps an ordered list of child nodes, draws itself and then each child in list order, and keeps
 * each child's parent link in step as children move between containers.
 */
package unnamed;

import java.util.ArrayList;

public class NodeContainer2 extends Node
{
	public ArrayList<Node> children = new ArrayList<Node>();
	
	public ArrayList<Node> getChildren()
	{
		return this.children;
	}
	
	public void refreshChildren()
	{
		ArrayList<Node> children = this.children;
		if(children == null)
		{
			return;
		}
		int n = children.size();
		for(int i = 0; i < n; i ++)
		{
			Node child = children.get(i);
			if(child instanceof NodeContainer2)
			{
				((NodeContainer2)child).refreshChildren();
			}
		}
	}
	
	public void removeChild(Node n)
	{
		this.children.remove(n);
		n.setParent(null);
	}
	
	public void clearChildren()
	{
		this.children.clear();
	}
	
	@Override
	public void onReset()
	{
		children.clear();
		super.onReset();
	}
	
	/**
	 * The child's current parent must be a NodeContainer2; removeChild sets the parent to null, so
	 * setParent(this) has to run last.
	 */
	public void addChild(Node child)
	{
		this.children.add(child);
		// detach from the previous container
		if(child.getParent() != null)
		{
			((NodeContainer2)child.getParent()).removeChild(child);
		}
		child.setParent(this);
	}
	
	@Override
	public void draw(Canvas2 canvas)
	{
		super.draw(canvas);
		int n = children.size();
		for(int i = 0; i < n; i ++)
		{
			Node child = children.get(i);
			child.draw(canvas);
		}
	}
}
