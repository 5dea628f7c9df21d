// Stand-in for the station host's com.tridium.platform.npsdk.BSystemPlatformServiceNpsdk: the
// host's system platform service, holding the platform's product name that the host sets.
package com.tridium.platform.npsdk;

import com.tridium.platform.BPlatformService;

public class BSystemPlatformServiceNpsdk extends BPlatformService
{
  public String getProduct() { return product; }

  public void setProduct(String product) { this.product = product; }

  private String product = "";
}
