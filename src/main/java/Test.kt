/*
 * Defines a script class that passes its argument array to the standard template.
 */
import kotlin.script.templates.standard.ScriptTemplateWithArgs

class Test(args: Array<String>) : ScriptTemplateWithArgs(args)
