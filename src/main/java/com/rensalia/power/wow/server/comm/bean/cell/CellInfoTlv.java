/*
 * Common abstract supertype that lets the four cell-information TLV beans be handled as one
 * CommandBean type.
 */
package com.rensalia.power.wow.server.comm.bean.cell;

import com.rensalia.power.wow.server.comm.CommandBean;

public abstract class CellInfoTlv implements CommandBean {

}
