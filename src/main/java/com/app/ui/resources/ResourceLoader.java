/*
 * Loads the UI's strings, colors, styles, fonts and raw files once into maps held by a single
 * lazily built instance, and serves them through static getters. The constructor runs every loader
 * in turn. Each loader checks whether this class came from a jar and then either scans the jar's
 * entries or lists folders on the runtime class path. Properties files are read through
 * ResourceBundle and merged into maps, color text is decoded, TrueType fonts are registered, and
 * raw files are copied out of a jar so callers get real File objects.
 */
package com.app.ui.resources;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class ResourceLoader {

    /**
     * Built on the first getFont, getColor or getStyle call; getImage never touches it.
     */
    private static ResourceLoader instance = null;
    /**
     * Its language tag selects the locale strings file: with en-US, files ending
     * "en-US.properties" load after the "default.properties" ones and override them. Loading
     * happens once, so a change after the first getter call has no effect.
     */
    static Locale locale = Locale.getDefault();
    private final HashMap<String, String> strings;
    /**
     * Decoded colors keyed by property name; entries whose text failed to decode are absent.
     */
    private final HashMap<String, Color> colors;
    /**
     * Values here are names of color or font resources, which StyleApplier looks up in colors and
     * fonts.
     */
    private final HashMap<String, String> styles;
    /**
     * Fonts keyed by file name, such as "Title.ttf"; the value is null when that file failed to
     * load.
     */
    private final HashMap<String, Font> fonts;
    /**
     * Raw files keyed by file name: extracted temp copies when running from a jar, the class path
     * files otherwise.
     */
    private final HashMap<String, File> rawFiles;
    /**
     * Passed to every ResourceBundle.getBundle call and fixed at class load; file selection uses
     * locale instead.
     */
    private static final Locale defaultLocale = Locale.getDefault();
    private static final String tempDir = System.getProperty("java.io.tmpdir");

    /**
     * Each loader logs its own MalformedURLException or IOException, so an I/O failure in one
     * loader still lets the later loaders run.
     */
    private ResourceLoader() {
        strings = new HashMap();
        colors = new HashMap();
        styles = new HashMap();
        fonts = new HashMap();
        rawFiles = new HashMap();

        ClassLoader loader = ResourceLoader.class.getClassLoader();
        // Looked up only to log where the Resources class file lives.
        URL r = loader.getResource("com/globalstar/app/resources/Resources.class");
        Logger2.info("simpleapp", "Path to Resources class: " + r.getPath());
        Logger2.info("simpleapp", "Temporary Path: " + tempDir);

        this.loadBundles("strings", strings);

        // Colors are read as text into a scratch map first, then decoded by loadColors into the
        // colors map.
        HashMap<String, String> file_colors = new HashMap();
        loadBundles("colors", file_colors);
        loadColors(file_colors);

        loadBundles("styles", styles);

        loadFonts();
        loadRawResources();

        Logger2.info("simpleapp", "Loaded %1s strings", String.valueOf(strings.size()));
        Logger2.info("simpleapp", "Loaded %1s colors", String.valueOf(colors.size()));
        Logger2.info("simpleapp", "Loaded %1s styles", String.valueOf(styles.size()));
        Logger2.info("simpleapp", "Loaded %1s fonts", String.valueOf(fonts.size()));
        Logger2.info("simpleapp", "Loaded %1s raw resources", String.valueOf(rawFiles.size()));
    }

    /**
     * Accepts values with or without a leading "#": "#FF8800" and "FF8800" both become "#FF8800"
     * and decode to Color(255, 136, 0). Every "#" is removed, not just the first.
     */
    private void loadColors(HashMap<String, String> unprocessedColors) {
        
        for (Map.Entry<String, String> entry : unprocessedColors.entrySet()) {
            String key = entry.getKey();
            String hex = entry.getValue();
            
            // A null value becomes "#null". Color.decode throws NumberFormatException for that, or
            // for any non-numeric text; such a color is left out, so getColor falls back for it.
            if (hex != null && hex.contains("#")) {
                hex = hex.replace("#", "");
            }
            
            try {
                Color newColor = Color.decode("#" + hex);

                colors.put(key, newColor);
            } catch (NumberFormatException ex) {
                Logger2.warn("simpleapp", "Invalid color %1s for key %2s!", hex, key);
            }
        }
        
    }

    /**
     * The first call runs all loading, including font registration and raw file extraction.
     */
    private static ResourceLoader getInstance() {
        if (instance == null) {
            instance = new ResourceLoader();                        
        }

        return instance;
    }

    /**
     * Fills map with every key of the selected properties files for type, which is also the name
     * fragment or folder searched for. Inside a jar, entries are matched by name. Otherwise
     * loadResources runs twice, and keys from its second call replace those from the first. Map
     * keeps whatever was added before a logged failure.
     */
    private void loadBundles(String type, HashMap map) {
        ArrayList<String> list = new ArrayList();

        try {
            if (type.equals("strings")) {
                Logger2.info("simpleapp", "Looking for strings like " + locale.toLanguageTag() + ".properties");
            }

            Class currentClass = ResourceLoader.class;

            // The URL of this class's own .class file starts with "jar" (jar:file:...!/...) when
            // it is loaded from a jar, and with "file" when it is run from a folder.
            String pathClass = currentClass.getResource(currentClass.getSimpleName() + ".class").toString();

            if (pathClass.startsWith("jar")) {
                Logger2.info("simpleapp", "Loading %1s resource files in JAR", type);
                URL url = new URL(pathClass);
                JarURLConnection conn = (JarURLConnection) url.openConnection();
                JarFile jar = conn.getJarFile();

                // Defaults are queued before the locale file; since later putAll calls win, locale
                // values override default ones.
                if (type.equals("strings")) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                        JarEntry entry = entries.nextElement();
                        String name = entry.getName();

                        if (name.contains(type)
                                && name.endsWith("default.properties")
                                && name.contains(type)) {
                            list.add(name);
                        }
                    }                    
                }

                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                    JarEntry entry = entries.nextElement();
                    String name = entry.getName();

                    // Strings take only the current locale's file, such as
                    // "strings/en-US.properties". Every other type takes all .properties entries
                    // whose path contains the type name anywhere, such as
                    // "colors/main.properties".
                    if (type.equals("strings") && name.contains(type) && name.endsWith(locale.toLanguageTag() + ".properties")) {
                        Logger2.info("simpleapp", "Loading " + name);
                        list.add(name);
                    } else if (type.equals("strings") == false && (name.endsWith(".properties") && name.contains(type))) {
                        Logger2.info("simpleapp", "Loading " + name);
                        list.add(name);
                    }

                }

                if (list.size() > 0) {
                    for (String file : list) {
                        // The entry path minus its extension is the bundle base name, so
                        // "colors/main.properties" is read as "colors/main" through the class
                        // path.
                        String baseName = file.replace(".properties", "");

                        ResourceBundle bundle = ResourceBundle.getBundle(baseName, defaultLocale);

                        Enumeration<String> loadedKeys = bundle.getKeys();
                        HashMap<String, String> bundleMap = new HashMap();

                        while (loadedKeys.hasMoreElements()) {
                            String key = loadedKeys.nextElement();
                            String value = bundle.getString(key);

                            // bundleMap is new for each file, so this only notices keys repeated
                            // within one bundle's key enumeration. Across files, a later file's
                            // value replaces an earlier one without a warning.
                            if (bundleMap.containsKey(key)) {
                                Logger2.warn("simpleapp", "Duplicate key %1s in %2s resource files.", key, type);
                            }

                            bundleMap.put(key, value);
                        }

                        map.putAll(bundleMap);
                    }
                }
            } else {
                Logger2.info("simpleapp", "Loading %1s resource files in runtime path", type);
                loadResources(type, map, false);
                loadResources(type, map, true);
            }
        } catch (MalformedURLException ex) {
            Logger2.severe("simpleapp", ex);
        } catch (IOException ex) {
            Logger2.severe("simpleapp", ex);
        }
    }

    /**
     * Runtime counterpart of the jar scan. With debug false it lists the class path folder
     * "/type". With debug true it lists a folder named type at the class path root that holds the
     * Resources class file. File names come from the listing, but each bundle's content is read
     * through ResourceBundle from the class path under type/.
     */
    private void loadResources(String type, HashMap map, boolean debug) {
        ArrayList<String> list = new ArrayList();
        URL url = null;
        String path = null;

        if (debug == true) {
            ClassLoader loader = ResourceLoader.class.getClassLoader();
            url = loader.getResource("com/globalstar/app/resources/Resources.class");

            if (url != null && url.getPath() != null) {
                // Example: ".../classes/<package path>/Resources.class" becomes
                // ".../classes/strings" for type strings.
                path = filePath(url).replace("com/globalstar/app/resources/Resources.class", type);
            }
        } else {
            url = ResourceLoader.class.getResource("/" + type);
        }

        // When the folder cannot be found, nothing is added and only an info line is logged.
        if (url != null) {
            if (path == null) {
                path = filePath(url);
            }

            Logger2.info("simpleapp", "Resource path is %1s:", path);

            if (type.equals("strings")) {
                // listFiles returns null when the path is not a readable folder, which is why both
                // listings check for null.
                File[] files = new File(path).listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith("default.properties");
                    }
                });

                if (files != null) {
                    for (File file : files) {
                        list.add(file.getName());
                    }
                }
            }

            File[] files = new File(path).listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    if (type.equals("strings")) {
                        return name.endsWith(locale.toLanguageTag() + ".properties");
                    }

                    return name.endsWith(".properties");
                }
            });

            if (files != null) {
                for (File file : files) {
                    list.add(file.getName());
                }
            }

            // The order of listFiles is unspecified, so when two non-strings files share a key,
            // which value wins is not fixed.
            if (list.size() > 0) {
                for (String file : list) {
                    String baseName;
                    baseName = file.replace(".properties", "");

                    Logger2.info("simpleapp", "Loading file %1s", file);

                    // Resolved as "type/baseName" on the class path, such as "colors/main", not
                    // from the listed folder's path.
                    ResourceBundle bundle = ResourceBundle.getBundle(type + "/" + baseName, defaultLocale);
                    Enumeration<String> loadedKeys = bundle.getKeys();
                    HashMap<String, String> bundleMap = new HashMap();

                    while (loadedKeys.hasMoreElements()) {
                        String key = loadedKeys.nextElement();
                        String value = bundle.getString(key);

                        if (bundleMap.containsKey(key)) {
                            Logger2.warn("simpleapp", "Duplicate key %1s in %2s resource files.", key, type);
                        }

                        bundleMap.put(key, value);
                    }

                    map.putAll(bundleMap);
                }
            }
        } else {
            Logger2.info("simpleapp", "No %1s resources found", type);
        }
    }

    /**
     * Collects .ttf file names into a set, loads each through loadFont and stores it under its
     * file name. In a jar, every entry ending in .ttf whose path contains "fonts" is taken. On the
     * runtime path, only files directly in the class path folder "/fonts" are taken.
     */
    private void loadFonts() {
        String type = "fonts";
        HashSet<String> list = new HashSet();

        try {
            Class currentClass = ResourceLoader.class;
            String pathClass = currentClass.getResource(currentClass.getSimpleName() + ".class").toString();

            if (pathClass.startsWith("jar")) {
                Logger2.info("simpleapp", "\tLoading " + type + " files.");
                URL url = new URL(pathClass);
                JarURLConnection conn = (JarURLConnection) url.openConnection();
                JarFile jar = conn.getJarFile();

                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                    JarEntry entry = entries.nextElement();
                    String name = entry.getName();

                    if (name.endsWith(".ttf") && name.contains(type)) {
                        list.add(name);
                    }
                }

                if (list.size() > 0) {
                    for (String file : list) {
                        // Every "fonts/" is removed, so "fonts/Title.ttf" is stored as
                        // "Title.ttf", matching the key the runtime branch uses.
                        String key = file.replace(type + "/", "");
                        Logger2.info("simpleapp", "Loading font %1s as key %2s", file, key);
                        // A font that fails to load is stored as null, so getFont reports it
                        // missing.
                        fonts.put(file.replace(type + "/", ""), loadFont("/" + file));
                    }
                }
            } else {
                Logger2.info("simpleapp", "Loading %1s resource files in runtime path", type);
                URL url = ResourceLoader.class.getResource("/" + type);

                if (url != null) {
                    String path = filePath(url);

                    File[] files = new File(path).listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.endsWith(".ttf");
                        }
                    });

                    if (files != null) {
                        for (File file : files) {
                            list.add(file.getName());
                        }
                    }

                    if (list.size() > 0) {
                        for (String file : list) {
                            Logger2.info("simpleapp", "loading font %1s", file);
                            fonts.put(file, loadFont("/" +  type + "/" + file));
                        }
                    }
                } else {
                    Logger2.info("simpleapp", "No fonts found");
                }
            }
        } catch (MalformedURLException ex) {
            Logger2.severe("simpleapp", ex);
        } catch (IOException ex) {
            Logger2.severe("simpleapp", ex);
        }
    }

    /**
     * Maps each file under raw to a File that callers can open directly. A jar entry cannot be
     * opened as a File, so inside a jar each file directly in raw/ is copied into a fresh temp
     * folder and the copy is mapped. On the runtime path, the class path files themselves are
     * mapped. If the jar's location cannot be found, the method returns with no raw files.
     */
    private void loadRawResources() {

        String type = "raw";
        HashSet<String> list = new HashSet();

        try {
            Class currentClass = ResourceLoader.class;
            String pathClass = currentClass.getResource(currentClass.getSimpleName() + ".class").toString();

            if (pathClass.startsWith("jar")) {
                // If running from jar create tmp folder
                if (ResourceLoader.class.getProtectionDomain() == null
                        || ResourceLoader.class.getProtectionDomain().getCodeSource() == null
                        || ResourceLoader.class.getProtectionDomain().getCodeSource().getLocation() == null
                        || ResourceLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI() == null
                        || ResourceLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath() == null) {
                    return;
                }

                // The tmp folder is named after the jar file
                String pathJar = ResourceLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
                File jarFile = new File(pathJar);
                // A jar named "app.jar" extracts into a new folder "<tmpdir>/app<random>" that only
                // this user can open, removed at exit when it is empty.
                String jarName = jarFile.getName().replace(".jar", "");
                File tmpFolder = Files.createTempDirectory(Path.of(tempDir), jarName).toFile();
                tmpFolder.deleteOnExit();

                Logger2.info("simpleapp", "\tLoading " + type + " files.");
                URL url = new URL(pathClass);
                JarURLConnection conn = (JarURLConnection) url.openConnection();
                JarFile jar = conn.getJarFile();

                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                    JarEntry entry = entries.nextElement();
                    String name = entry.getName();

                    // The files directly in the raw folder are taken, as in the runtime path below;
                    // not the folder entries.
                    if (name.startsWith(type + "/") && name.lastIndexOf('/') == type.length() && !entry.isDirectory()) {
                        list.add(name);
                    }
                }

                if (list.size() > 0) {
                    for (String file : list) {
                        String key = file.replace(type + "/", "");
                        Logger2.info("simpleapp", "Loading raw %1s as key %2s", file, key);

                        // Example: entry "raw/sound.wav" is written to "<temp folder>/sound.wav"
                        // and mapped under "sound.wav".
                        String pathOutput = tmpFolder.getAbsolutePath() + "/" + file.replace(type + "/", "");
                        // copyStream closes the stream it is given and only logs I/O failures, so
                        // the file is mapped even when the copy did not finish.
                        copyStream(ResourceLoader.class.getResourceAsStream("/" + file), pathOutput);

                        rawFiles.put(file.replace(type + "/", ""), new File(pathOutput));
                    }
                }
            } else {
                Logger2.info("simpleapp", "Loading %1s resources files in runtime path", type);
                URL url = ResourceLoader.class.getResource("/" + type);

                if (url != null) {
                    String path = filePath(url);
                    // Accepts every name, so subfolders are mapped here too, while the jar branch
                    // takes only direct files.
                    File[] files = new File(path).listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return true;
                        }
                    });

                    if (files != null) {
                        for (File file : files) {
                            list.add(file.getName());
                        }
                    }

                    if (list.size() > 0) {
                        for (String file : list) {
                            Logger2.info("simpleapp", "loading raw resource %1s", file);

                            String pathFile = "/" + type + "/" + file;

                            URL resource = ResourceLoader.class.getResource(pathFile);

                            File fileFromURL = new File(filePath(resource));

                            // A file the class path lookup does not confirm is still mapped, with
                            // only a warning.
                            if (fileFromURL.exists() == false) {
                                Logger2.warn("simpleapp", "Missing raw resource for path %1s!", pathFile);
                            }

                            rawFiles.put(file, fileFromURL);
                        }
                    }
                } else {
                    Logger2.info("simpleapp", "No raw resources found");
                }
            }
        } catch (MalformedURLException ex) {
            Logger2.severe("simpleapp", ex);
        } catch (IOException ex) {
            Logger2.severe("simpleapp", ex);
        } catch (URISyntaxException ex) {
            // URISyntaxException from the code source URI is logged through java.util.logging
            // instead of Logger2.
            Logger.getLogger(ResourceLoader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The file system path of a file URL, with its percent escapes (such as %20 for a space)
     * decoded.
     */
    private static String filePath(URL url) {
        try {
            return url.toURI().getPath();
        } catch (URISyntaxException ex) {
            // Falls back to the raw path, still percent-escaped, when the URL is not a valid URI.
            return url.getPath();
        }
    }

    /**
     * Copies in to the file at pathOutput in 1 KB chunks, replacing any earlier content, then
     * closes both streams, so the caller hands over ownership of in. Failures are logged, not
     * thrown, and can leave a partial file.
     */
    private static void copyStream(InputStream in, String pathOutput) {
        Logger2.info("simpleapp", "Creating temp file " + pathOutput);
        OutputStream output = null;
        
        try {
            File fileOutput = new File(pathOutput);
            
            if (fileOutput.exists() == false) {
                fileOutput.createNewFile();
            }
            
            output = new FileOutputStream(fileOutput);
            
            final byte[] buffer = new byte[1024];
            int read;
            
            while ((read = in.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            Logger2.severe("simpleapp", ex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    Logger2.severe("simpleapp", ex);
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ex) {
                    Logger2.severe("simpleapp", ex);
                }
            }
        }
    }

    /**
     * Reads a TrueType font from the class path and registers it with the local graphics
     * environment, so its family can also be used by name. Font.createFont yields a plain 1-point
     * font, so callers derive the size they need, as StyleApplier does. Returns null after logging
     * when reading or parsing fails.
     */
    private static Font loadFont(String path) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        InputStream in = ResourceLoader.class.getResourceAsStream(path);
        
        try {
            Font font = Font.createFont(Font.TRUETYPE_FONT, in);

            ge.registerFont(font);

            return font;
        } catch (IOException | FontFormatException ex) {
            Logger2.severe("simpleappError loading font", ex);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    Logger2.info("simpleapp", "Error loading font", ex);
                }
            }
        }
    }

    /**
     * Returns null with a warning when the key is unknown or its file failed to load, so callers
     * must handle null.
     */
    public static Font getFont(String key) {
        ResourceLoader loader = getInstance();
        Font font = loader.fonts.get(key);

        if (font == null) {
            Logger2.warn("simpleapp", "Missing font resource for key %1s!", key);
        }

        return font;
    }

    /**
     * Never returns null: an unknown key, a null key or an undecodable color comes back as
     * Color.yellow after a warning.
     */
    public static Color getColor(String key) {
        ResourceLoader loader = getInstance();
        Color color = loader.colors.get(key);

        if (color == null) {
            Logger2.warn("simpleapp", "Missing color resource for key %1s!", key);
            color = Color.yellow;
        }

        return color;
    }

    /**
     * Returns null with a warning for an unknown key.
     */
    public static String getStyle(String key) {
        ResourceLoader loader = getInstance();
        String style = loader.styles.get(key);

        if (style == null) {
            Logger2.warn("simpleapp", "Missing style resource for key %1s!", key);
        }

        return style;
    }

    /**
     * The key is a resource path; a relative key resolves against this class's package, so keys
     * need a leading "/".
     */
    public static BufferedImage getImage(String key) {

        try {
            URL imagePath = ResourceLoader.class.getResource(key);

            if (imagePath != null) {
                // Reads the image again on every call with no caching; ImageIO.read returns null
                // when no reader knows the format.
                return ImageIO.read(imagePath);
            } else {
                Logger2.warn("simpleapp", "Missing image for key %1s!", key);
            }
        } catch (IOException ex) {
            Logger2.severe("simpleapp", ex);
        }

        return null;
    }
}
