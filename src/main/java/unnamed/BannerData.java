/*
 * Carries the banner list for a view model, exposed through a getter.
 */
package unnamed;

import java.util.List;

public class BannerData extends BaseViewModel {
    //轮播图
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }
}
