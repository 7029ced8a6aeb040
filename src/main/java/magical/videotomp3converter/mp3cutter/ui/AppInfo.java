/*
 * Plain holder for one listed app's display name, image file name and store link; AppListAdapter
 * reads all three when it binds a row and opens the link.
 */
package magical.videotomp3converter.mp3cutter.ui;

public class AppInfo {
    String name;
    String imageName;
    String storeUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getStoreUrl(){return storeUrl;}
    public void setStoreUrl(String storeUrl){this.storeUrl=storeUrl;}
}
