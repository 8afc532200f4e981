// Stand-in for the host program's ScriptActionDefinitionParser.
package com.ur.dashboardserver;

/** A command definition; input matches when it equals the definition's text. */
public class ScriptActionDefinitionParser {
    private final String definition;

    public ScriptActionDefinitionParser(String definition) {
        this.definition = definition;
    }

    public boolean isMatch(String input) {
        return definition.equals(input);
    }
}
