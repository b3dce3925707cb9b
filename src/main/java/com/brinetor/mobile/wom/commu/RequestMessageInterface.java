/*
 * Contract for request beans that supply their own parameters to CommunFactory.
 */
package com.brinetor.mobile.wom.commu;

import com.brinetor.mobile.wom.net.util.RequestParameters;

public interface RequestMessageInterface {
    public RequestParameters getRequestParameters();
}
