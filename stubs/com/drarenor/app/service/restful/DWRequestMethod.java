// Stand-in for the application container's DWRequestMethod, which no registry serves.
package com.drarenor.app.service.restful;

public enum DWRequestMethod {
    GET, POST
}
