/*
 * Declares an ActiveAndroid table with no columns of its own beyond the model's id.
 */
package com.quateren.androidwali.model.local;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "LocalPresensiPerMatpel")
public class LocalPresensiPerMatpel extends Model{

}
