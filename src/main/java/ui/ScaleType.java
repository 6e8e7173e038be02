package ui;

/** How the editor's preview fits the photo into its content rect: whole, or filling it cropped. */
public enum ScaleType {
    FIT_CENTER, CROP_CENTER
}
