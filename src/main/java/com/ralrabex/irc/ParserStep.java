/*
 * Base for steps bound to one IRCParser; validate accepts everything unless overridden.
 */
package com.ralrabex.irc;

import java.text.ParseException;

abstract class ParserStep {
    final IRCParser parser;

    ParserStep(IRCParser owner) {
        this.parser = owner;
    }

    void validate() throws ParseException {

    }

}//class
