/*
 * Holds one plugin's registered name, copied from its Plugin annotation, together with the
 * annotation-processing Element that annotation was found on. Either value can be replaced
 * afterwards through the setters.
 */
package com.common.hatom.model;

import com.common.hatom.annotation.Plugin;

import javax.lang.model.element.Element;

public class PluginMeta {
    private String name;
    private Element rawType;

    public PluginMeta(Plugin plugin, Element rawType) {
        this.name = plugin.name();
        this.rawType = rawType;
    }

    public String getName() {
        return name;
    }

    public Element getRawType() {
        return rawType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRawType(Element rawType) {
        this.rawType = rawType;
    }
}
