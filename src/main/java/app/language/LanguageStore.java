/*
 * Getter and setter pair for a language value held as a String.
 */
package app.language;

public interface LanguageStore {
    String getLanguage();
    void setLanguage(String language);
}
