// Stand-in for the Icarus editor library (com.github.mr5.icarus), not served by any registry:
// the editor's options (only the placeholder of an empty document).
package com.github.mr5.icarus.entity;

public class Options {
    private String placeholder = "";

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getPlaceholder() {
        return placeholder;
    }
}
