// Stand-in for the application container's DWArgumentException, which no registry serves.
package com.drarenor.app.container.exceptions;

public class DWArgumentException extends Exception {

    public DWArgumentException(String argumentName, String message) {
        super(argumentName + ": " + message);
    }
}
