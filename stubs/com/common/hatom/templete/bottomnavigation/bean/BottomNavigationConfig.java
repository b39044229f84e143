// Stand-in for the web container's bottom navigation item configuration of a route.
package com.common.hatom.templete.bottomnavigation.bean;

public class BottomNavigationConfig {
    public Title title;
    public Icon icon;
    public Background background;

    public static class Title {
        public String text;
        public String textColorSelected;
        public String textColorUnselected;
    }

    public static class Icon {
        public String imgSelected;
        public String imgUnselected;
    }

    public static class Background {
        public String color;
    }
}
