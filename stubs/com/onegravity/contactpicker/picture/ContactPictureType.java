// Stand-in for the contact picker library, which no registry here serves: the option that the app passes.
package com.onegravity.contactpicker.picture;

public enum ContactPictureType {
    ROUND
}
