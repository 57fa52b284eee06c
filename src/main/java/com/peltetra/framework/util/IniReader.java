/*
 * Parses a key=value file from the Activity's assets into java.util.Properties, either as one flat
 * table or grouped under [section] headers, as chosen by the constructor flag. The whole file is
 * read in the constructor. getValue serves sectioned files and getPropertyValue serves flat ones.
 */
package com.peltetra.framework.util;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class IniReader {
    //是否有段落
    private boolean _hasSecion = false;

    private Map<String, Properties> sections = new HashMap<String, Properties>();

    /**
     * In flat mode this is the single table; in sectioned mode it is the table of the section read
     * most recently, which getPropertyValue then reads.
     */
    private Properties properties;
    private String secion;

    public IniReader(Activity activity, String fileName, boolean hasSecion)
        throws IOException {
        this._hasSecion = hasSecion;
        if (!this._hasSecion)
            this.properties = new Properties();
        InputStreamReader inputStreamReader = new InputStreamReader(activity
                .getAssets().open(fileName));
        BufferedReader reader = new BufferedReader(inputStreamReader);
        this.read(reader);
        reader.close();
    }

    private void read(BufferedReader reader) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            if (this._hasSecion)
                this.parseLine(line);
            else
                this.parseLineNoSecion(line);
        }
    }

    private void parseLine(String line) {
        line = line.trim();
        // matches requires the whole trimmed line to be bracketed, so "[net]" starts section
        // "net"; a repeated header replaces the earlier section with an empty table.
        if (line.matches("\\[.*\\]")) {
            this.secion = line.replaceFirst("\\[(.*)\\]", "$1");
            this.properties = new Properties();
            this.sections.put(this.secion, this.properties);
        } else if (line.matches(".*=.*")) {
            // Pairs before the first header are dropped because no table exists yet.
            if (this.properties != null) {
                // Splits at the first '=', so "a=b=c" gives name "a" and value "b=c"; spaces
                // around '=' are kept, so "k = v" gives "k " and " v"; a repeated name keeps the
                // later value.
                int i = line.indexOf('=');
                String name = line.substring(0, i);
                String value = line.substring(i + 1);
                this.properties.setProperty(name, value);
            }
        }
    }

    private void parseLineNoSecion(String line) {
        line = line.trim();
        if (line.matches(".*=.*")) {
            int i = line.indexOf('=');
            String name = line.substring(0, i);
            String value = line.substring(i + 1);
            this.properties.setProperty(name, value);
        }
    }

    public String getValue(String secion, String name) {
        // Returns null for an unknown section, and always returns null for flat files, since
        // sections stays empty.
        Properties properties = this.sections.get(secion);
        if (properties == null)
            return null;
        return properties.getProperty(name);
    }

    public String getPropertyValue(String name) {
        if (this.properties == null)
            return null;
        return this.properties.getProperty(name);
    }
}
