package com.melriza.gggjj.Bean;

import java.io.Serializable;

/**
 * A queue ticket, handed from PdlhActivity to PdlhCompleteActivity as the "bean" extra.
 */
public class QueueInfoBean implements Serializable {
}
