// Stand-in for the video engine's legend project model.
package com.stupeflix.androidbridge.models;

public class SXLegendProject {

    public static class LegendColor {
        public final String name;
        public final int fontColor;
        public final int bgColor;

        public LegendColor(String name, int fontColor, int bgColor) {
            this.name = name;
            this.fontColor = fontColor;
            this.bgColor = bgColor;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LegendColor && name.equals(((LegendColor) o).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    public static final LegendColor[] COLORS = {
            new LegendColor("white", 0xFF000000, 0xFFFFFFFF),
            new LegendColor("black", 0xFFFFFFFF, 0xFF000000),
            new LegendColor("red", 0xFFFFFFFF, 0xFFE53935),
            new LegendColor("blue", 0xFFFFFFFF, 0xFF1E88E5),
            new LegendColor("green", 0xFFFFFFFF, 0xFF43A047),
            new LegendColor("yellow", 0xFF000000, 0xFFFDD835),
            new LegendColor("purple", 0xFFFFFFFF, 0xFF8E24AA),
            new LegendColor("orange", 0xFF000000, 0xFFFB8C00),
    };

    public String color = COLORS[0].name;
    public int effect;
    private String legendText;
    private String mediaFilePath;

    public String getLegendText() {
        return legendText;
    }

    public void setLegendText(String text) {
        legendText = text;
    }

    public String getMediaFilePath() {
        return mediaFilePath;
    }

    public void setupLegendForText() {
        mediaFilePath = null;
    }

    public void setupLegendForImage(String path) {
        mediaFilePath = path;
    }
}
