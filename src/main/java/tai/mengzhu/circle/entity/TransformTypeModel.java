/*
 * Holds a type string that is fixed when the object is built, and a cmd string that can change and
 * stays null until setCmd sets it.
 */
package tai.mengzhu.circle.entity;

public final class TransformTypeModel {
    private String cmd;
    private final String type;

    public TransformTypeModel(String type) {
        this.type = type;
    }

    public final String getCmd() {
        return this.cmd;
    }

    public final String getType() {
        return this.type;
    }

    public final void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
