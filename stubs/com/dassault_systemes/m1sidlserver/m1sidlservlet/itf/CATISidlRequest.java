// Stand-in for the ENOVIA/Matrix server API (not the vendor's code): a request, only held by VPLMContext.
package com.dassault_systemes.m1sidlserver.m1sidlservlet.itf;

public interface CATISidlRequest {
}
