package app.tools;

/**
 * The type of the photo editor's toolController field, which the editor declares and never reads.
 */
public class ToolController {
}
