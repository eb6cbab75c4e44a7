/*
 * Prints a fixed test message to standard output when run as a program.
 */
package com.jaldatra.PluginTest;

public class PluginTestOutputer {
    public static void main(String[] args) {
    	PluginTestOutputer o = new PluginTestOutputer();
    	System.out.print(o.Output());
    }
    
    String Output() {
    	return "Outputer as outputed!";
    }
	}
