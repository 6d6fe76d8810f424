package com.picture.editor.config;

/**
 * The photo editor's settings holder: the first editor screen creates the one instance and later
 * screens keep it. No setting is read from it.
 */
public class AppConfig {
    public static AppConfig instance;
}
