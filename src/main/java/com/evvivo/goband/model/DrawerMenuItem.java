package com.evvivo.goband.model;

/**
 * One drawer row: its title, its icon drawable and its type (0 = header, 1 = menu row).
 */
public class DrawerMenuItem {
    private String menuTitle;
    private int menuIcon;
    private int type;

    public DrawerMenuItem(String menuTitle, int menuIcon, int type) {
        this.menuTitle = menuTitle;
        this.menuIcon = menuIcon;
        this.type = type;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public int getType() {
        return type;
    }
}
