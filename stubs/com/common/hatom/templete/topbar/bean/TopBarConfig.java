// Stand-in for the web container's top bar configuration of a route.
package com.common.hatom.templete.topbar.bean;

public class TopBarConfig {
    public Button leftButton;
    public Button rightButton;
    public Title title;
    public Background background;

    public static class Button {
        public String type;
        public String text;
        public String textColor;
        public String img;
    }

    public static class Title {
        public String type;
        public String text;
        public String textColor;
    }

    public static class Background {
        public String type;
        public String color;
    }
}
