package com.Evtezo.PhotoVFX.model;

/**
 * Frame categories, each known by its name.
 */
public class Categories {
    public static class Category {
        public String name;

        public Category(String name) {
            this.name = name;
        }
    }
}
