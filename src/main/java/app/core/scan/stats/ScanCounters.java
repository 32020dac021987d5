package app.core.scan.stats;

/** Reclaimable space (formatted) and number of duplicate files (the kept first file of each group excluded), per category. */
public class ScanCounters {

    public static String imageSizeText = "";
    public static String videoSizeText = "";
    public static String audioSizeText = "";
    public static String documentSizeText = "";
    public static String otherSizeText = "";

    public static int imageCount = 0;
    public static int videoCount = 0;
    public static int audioCount = 0;
    public static int documentCount = 0;
    public static int otherCount = 0;
}
