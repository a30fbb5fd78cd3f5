package mjo.core;

/**
 * Marks the chart panel whose edit mode decides what the mouse does.
 */
public interface ChartPanelMouseModeConstants {
}
