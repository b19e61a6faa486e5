/*
 * Carries three strings together: a key, a token and a bucket name.
 */
package com.valnedor.customer.ui.mvvm.api.bean;

import java.io.Serializable;

public class CGetQNTokenBean  implements Serializable {

    public String key;
    public String token;
    public String bucket;
}
