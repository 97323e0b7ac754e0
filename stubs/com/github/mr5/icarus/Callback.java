// Stand-in for the Icarus editor library (com.github.mr5.icarus), not served by any registry:
// the callback that receives the editor's answer.
package com.github.mr5.icarus;

public interface Callback {
    void run(String value);
}
