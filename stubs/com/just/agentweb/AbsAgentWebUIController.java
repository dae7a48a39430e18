// Stand-in for AgentWeb (not served), written from its callers: only named as a parameter type;
// the stand-in shows no UI of its own.
package com.just.agentweb;

public abstract class AbsAgentWebUIController {
}
