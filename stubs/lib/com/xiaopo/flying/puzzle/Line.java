/*
 * Stand-in for the PuzzleView library's Line (com.flying.xiaopo:puzzle, jcenter only, not served):
 * only the direction of a dividing line, which the layouts pass.
 */
package com.xiaopo.flying.puzzle;

public class Line {
    /** HORIZONTAL divides an area into a top and a bottom part, VERTICAL into a left and a right. */
    public enum Direction { HORIZONTAL, VERTICAL }
}
