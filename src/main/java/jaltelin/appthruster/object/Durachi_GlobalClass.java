/*
 * Static mutable ints shared across the whole process; they go back to these starting values
 * whenever the process restarts.
 */
package jaltelin.appthruster.object;

public class Durachi_GlobalClass
{
    public static int globalvar=0;
    public static int PARAM_VALID_SOUND=1;
    public static int PARAM_VALID_EDAPPLOCK=1;
    public static int LIST_POSITION=0;
    public static int PARAM_VALID_BACKGROUND=0;
    public static int PARAM_VALID_THEME=0;

}
