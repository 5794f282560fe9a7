/*
 * Stores one solver row's coefficients as a singly linked list threaded through three parallel
 * arrays, with nodes kept in ascending variable-id order. Each slot holds a variable id, a
 * coefficient and the slot of the next node. Every walk starts at head and stops after count
 * nodes. add accumulates a coefficient and unlinks terms that cancel to near zero, putVariable
 * overwrites a coefficient, and removeVariable unlinks a term and marks its slot free with id -1.
 * Each insert or removal also updates the Restriction's usageInRowCount and its link to the owner
 * row, and ids map back to Restriction objects through cache.indexedVariables.
 */
package unnamed;

import java.util.Arrays;

/**
 * Row variables kept as a linked list over parallel arrays, ordered by variable id.
 */
public class LinkedVariableRow implements SolverRow.RowVariables{
    /**
     * add treats coefficients strictly between -0.001 and 0.001 as zero, so adding 0.0005 for an
     * absent variable does nothing.
     */
    private static float EPSILON = 0.001f;

    /**
     * Number of linked nodes; every walk stops after this many steps even if the next-index chain
     * continues.
     */
    int count = 0;

    /**
     * Length the three arrays grow to; it doubles each time no free slot is found.
     */
    private int capacity = 8;
    private Restriction lastVariable = null;
    private int[] variableIds = new int[capacity];
    private int[] nextIndices = new int[capacity];
    private float[] values = new float[capacity];

    /**
     * Slot of the first, smallest-id node, or -1 when the row is empty.
     */
    private int head = -1;
    /**
     * While not full, this is the highest slot handed out, so the next insert takes lastIndex + 1;
     * once full, it is the slot most recently freed, which the next insert tries first.
     */
    private int lastIndex = -1;
    /**
     * Set once lastIndex reaches the array end; from then on new slots come from removals or from
     * a scan for id -1 rather than from the end.
     */
    private boolean full = false;

    private final SolverRow owner;
    /**
     * Its indexedVariables array turns stored ids back into Restriction objects for getVariable,
     * clear and toString.
     */
    protected final Canvas2 cache;

    LinkedVariableRow(SolverRow owner, Canvas2 cache) {
        this.owner = owner;
        this.cache = cache;
    }

    /**
     * Returns the coefficient of the index-th node in id order, or 0 when index is negative or not
     * below count.
     */
    @Override
    public float getValueAt(int index) {
        int nextIndex = head;
        for (int i = 0; nextIndex != -1 && i < this.count; i++, nextIndex = nextIndices[nextIndex]) {
            if (i == index) {
                return values[nextIndex];
            }
        }
        return 0f;
    }

    /**
     * Adds value to the variable's coefficient, inserting a new term in id order when it is
     * absent; removeFromDefinition only decides whether a term that cancels to zero also detaches
     * the owner row from the variable.
     */
    @Override
    public void add(Restriction restriction, float value, boolean removeFromDefinition) {
        if (value > -EPSILON && value < EPSILON) {
            return;
        }
        // An empty row places its first node in slot 0.
        int nextIndex = head;
        // 没有头的情况
        if (nextIndex == -1) {
            head = 0;
            values[head] = value;
            variableIds[0] = restriction.id;
            nextIndices[head] = -1;
            restriction.usageInRowCount++;
            restriction.addToRow(owner);
            this.count++;
            if (!this.full) {
                this.lastIndex++;
                if (this.lastIndex >= this.variableIds.length) {
                    this.full = true;
                    this.lastIndex = this.variableIds.length - 1;
                }
            }
            return;
        }

        int current = 0;
        int previous = -1;
        // previous ends on the last node with a smaller id, which is where a new node is spliced
        // in; for ids 2 -> 5 -> 9 and new id 7, previous stops at the node for 5, giving 2 -> 5 ->
        // 7 -> 9.
        while (nextIndex != -1 && current < this.count) {
            if (this.variableIds[nextIndex] == restriction.id) {
                float newValue = values[nextIndex] + value;
                // A sum within EPSILON of zero, such as 0.3 + -0.2995, is snapped to exactly 0 so
                // the node is unlinked below.
                if (newValue > -EPSILON && newValue < EPSILON) {
                    newValue = 0;
                }
                values[nextIndex] = newValue;
                if (newValue == 0) {
                    // 移除整个节点
                    if (nextIndex == head) { // 是头节点
                        head = nextIndices[nextIndex];
                    } else { // 是普通节点
                        nextIndices[previous] = nextIndices[nextIndex];
                    }
                    if (removeFromDefinition) {
                        restriction.removeFromRow(owner);
                    }
                    // While full, pointing lastIndex at the freed slot lets the next insert
                    // consider that slot first.
                    if (this.full) {
                        this.lastIndex = nextIndex;
                    }
                    restriction.usageInRowCount--;
                    this.count--;

                }
                return;
            }
            if (this.variableIds[nextIndex] < restriction.id) {
                previous = nextIndex;
            }
            nextIndex = nextIndices[nextIndex];
            current++;
        }

        // Find a free slot, growing the arrays when none is left
        int availableIndex = this.lastIndex + 1;
        if (this.full) {
            if (variableIds[this.lastIndex] != -1) {
                availableIndex = this.variableIds.length;
            } else {
                availableIndex = this.lastIndex;
            }
        }
        if (availableIndex >= this.variableIds.length && this.count < this.variableIds.length) {
            for (int i = 0; i < this.variableIds.length; i++) {
                if (this.variableIds[i] == -1) {
                    availableIndex = i;
                    break;
                }
            }
        }
        if (availableIndex >= this.variableIds.length) {
            availableIndex = this.variableIds.length;
            this.capacity *= 2;
            this.full = false;
            // Set one below the new slot so that the increment after linking leaves lastIndex on
            // it.
            this.lastIndex = availableIndex - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        variableIds[availableIndex] = restriction.id;
        this.values[availableIndex] = value;
        // The node goes after previous, or becomes the new head when every existing id is larger.
        if (previous != -1) {
            nextIndices[availableIndex] = nextIndices[previous];
            nextIndices[previous] = availableIndex;
        } else {
            nextIndices[availableIndex] = head;
            head = availableIndex;
        }
        restriction.usageInRowCount++;
        restriction.addToRow(owner);
        this.count++;
        if (!this.full) {
            this.lastIndex++;
        }
        // Once lastIndex reaches the array end, it is pinned to the last slot and the row switches
        // to full mode.
        if (this.lastIndex >= this.variableIds.length) {
            this.full = true;
            this.lastIndex = this.variableIds.length - 1;
        }
    }

    /**
     * Returns the stored coefficient for the variable's id, or 0 when the row has no such term.
     */
    @Override
    public final float getValueFor(Restriction restriction) {
        int nextIndex = head;
        int current = 0;
        while (nextIndex != -1 && current < this.count) {
            if (this.variableIds[nextIndex] == restriction.id) {
                return this.values[nextIndex];
            }
            nextIndex = nextIndices[nextIndex];
            current++;
        }
        return 0f;
    }

    /**
     * Detaches the owner row from each listed variable still found in the cache, then empties the
     * row by resetting head, lastIndex, full and count; array contents stay in place and later
     * inserts overwrite them.
     */
    @Override
    public final void clear() {
        int nextIndex = head;
        int current = 0;
        while (nextIndex != -1 && current < this.count) {
            Restriction variable = cache.indexedVariables[variableIds[nextIndex]];
            if (variable != null) {
                variable.removeFromRow(owner);
            }
            nextIndex = nextIndices[nextIndex];
            ++current;
        }
        this.head = -1;
        this.lastIndex = -1;
        this.full = false;
        this.count = 0;
    }

    @Override
    public boolean contains(Restriction variable) {
        if (this.head == -1) {
            return false;
        }
        int nextIndex = this.head;
        int counter = 0;
        while (nextIndex != -1 && counter < this.count) {
            if (this.variableIds[nextIndex] == variable.id) {
                return true;
            }
            nextIndex = this.nextIndices[nextIndex];
            ++counter;
        }
        return false;
    }

    @Override
    public int size() {
        return this.count;
    }

    /**
     * Substitutes row's definition for row.variable and returns c, this row's coefficient for that
     * variable: c is read, the term is removed, and each term of row is added scaled by c. For
     * example, c = 2 with row terms a:3 and b:-1 adds 6 to a and -2 to b. If the variable is
     * absent, c is 0 and add's EPSILON check drops every scaled term.
     */
    @Override
    public float updateFromRow(SolverRow row, boolean removeFromDefinition) {
        float value = this.getValueFor(row.variable);
        this.removeVariable(row.variable, removeFromDefinition);
        RowVariables variables = row.variables;
        for (int i = 0, n = variables.size(); i < n; i++) {
            final Restriction variable = variables.getVariable(i);
            final float amount = variables.getValueFor(variable);
            add(variable, amount * value, removeFromDefinition);
        }
        return value;
    }

    /**
     * Sets the coefficient outright. A value of 0 removes the term and also detaches the owner
     * row, and an existing term is overwritten without changing usage counts.
     */
    @Override
    public final void putVariable(Restriction variable, float value) {
        if (value == 0f) {
            removeVariable(variable, true);
            return;
        }
        int nextIndex = this.head;
        if (nextIndex == -1) {
            this.head = 0;
            this.values[this.head] = value;
            this.variableIds[0] = variable.id;
            this.nextIndices[this.head] = -1;
            variable.usageInRowCount++;
            variable.addToRow(owner);
            ++this.count;
            if (!this.full) {
                ++this.lastIndex;
                if (this.lastIndex >= this.variableIds.length) {
                    this.full = true;
                    this.lastIndex = this.variableIds.length - 1;
                }
            }
            return;
        }
        int current = 0;
        int previous = -1;
        while (nextIndex != -1 && current < this.count) {
            if (this.variableIds[nextIndex] == variable.id) {
                this.values[nextIndex] = value;
                return;
            }
            if (this.variableIds[nextIndex] < variable.id) {
                previous = nextIndex;
            }
            nextIndex = this.nextIndices[nextIndex];
            ++current;
        }
        // Find a free slot, growing the arrays when none is left
        int availableIndex = this.lastIndex + 1;
        if (this.full) {
            if (this.variableIds[this.lastIndex] != -1) {
                availableIndex = this.variableIds.length;
            } else {
                availableIndex = this.lastIndex;
            }
        }
        if (availableIndex >= this.variableIds.length && this.count < this.variableIds.length) {
            for (int i = 0; i < this.variableIds.length; i++) {
                if (this.variableIds[i] == -1) {
                    availableIndex = i;
                    break;
                }
            }
        }
        if (availableIndex >= this.variableIds.length) {
            availableIndex = this.variableIds.length;
            this.capacity *= 2;
            this.full = false;
            this.lastIndex = availableIndex - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.variableIds[availableIndex] = variable.id;
        this.values[availableIndex] = value;
        if (previous != -1) {
            this.nextIndices[availableIndex] = this.nextIndices[previous];
            this.nextIndices[previous] = availableIndex;
        } else {
            this.nextIndices[availableIndex] = this.head;
            this.head = availableIndex;
        }
        ++variable.usageInRowCount;
        variable.addToRow(owner);
        ++this.count;
        if (!this.full) {
            ++this.lastIndex;
        }
        // Also marks the row full as soon as count reaches the array length.
        if (this.count >= this.variableIds.length) {
            this.full = true;
        }
        if (this.lastIndex >= this.variableIds.length) {
            this.full = true;
            this.lastIndex = this.variableIds.length - 1;
        }
    }

    /**
     * Unlinks the node for the variable's id and writes -1 into its slot so the slot can be
     * reused. Returns the old coefficient, or 0 when the variable is not in the row.
     */
    @Override
    public final float removeVariable(Restriction variable, boolean removeFromDefinition) {
        if (this.lastVariable == variable) {
            this.lastVariable = null;
        }
        if (this.head == -1) {
            return 0f;
        }
        int nextIndex = this.head;
        int previous = -1;


        int current = 0;
        while (nextIndex != -1 && current < this.count) {
            if (this.variableIds[nextIndex] == variable.id) {
                if (nextIndex == this.head) {
                    this.head = this.nextIndices[nextIndex];
                } else {
                    this.nextIndices[previous] = this.nextIndices[nextIndex];
                }
                if (removeFromDefinition) {
                    variable.removeFromRow(owner);
                }
                --variable.usageInRowCount;
                --this.count;
                this.variableIds[nextIndex] = -1;
                if (this.full) {
                    this.lastIndex = nextIndex;
                }
                return this.values[nextIndex];
            }
            previous = nextIndex;
            nextIndex = this.nextIndices[nextIndex];
            ++current;
        }
        return 0f;
    }

    /**
     * Returns the Restriction at the index-th node in id order, looked up through the cache, or
     * null when index is out of range.
     */
    @Override
    public Restriction getVariable(int index) {
        int counter = 0;
        int nextIndex = head;
        while (nextIndex != -1 && counter < this.count) {
            if (counter == index) {
                return cache.indexedVariables[this.variableIds[nextIndex]];
            }
            nextIndex = this.nextIndices[nextIndex];
            ++counter;
        }

        return null;
    }

    /**
     * Divides every coefficient in place; under float rules, an amount of 0 gives infinities or
     * NaN.
     */
    @Override
    public void divideByAmount(float amount) {
        int nextIndex = this.head;
        int counter = 0;
        while (nextIndex != -1 && counter < this.count) {
            this.values[nextIndex] /= amount;
            nextIndex = this.nextIndices[nextIndex];
            ++counter;
        }
    }

    /**
     * Flips the sign of every coefficient in place.
     */
    @Override
    public void negate() {
        int nextIndex = this.head;
        int counter = 0;
        while (nextIndex != -1 && counter < this.count) {
            this.values[nextIndex] *= -1f;
            nextIndex = this.nextIndices[nextIndex];
            ++counter;
        }
    }

    /**
     * Writes each node as " -> value : variable" in id order; an empty row gives "".
     */
    @Override
    public String toString() {
        int nextIndex = this.head;
        int counter = 0;
        String result = "";
        while (nextIndex != -1 && counter < this.count) {
            result += " -> ";
            result += this.values[nextIndex] + " : ";
            result += cache.indexedVariables[this.variableIds[nextIndex]];
            nextIndex = this.nextIndices[nextIndex];
            ++counter;
        }
        return result;
    }
}
