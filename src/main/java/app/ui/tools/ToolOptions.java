package app.ui.tools;

/**
 * The type of the photo editor's toolOptions field, which the editor declares and never reads.
 */
public class ToolOptions {
}
