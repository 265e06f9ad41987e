// Stand-in for the 3-D Secure SDK's challenge screen customization (the app keeps the defaults).
package com.cardinalcommerce.shared.userinterfaces

class UiCustomization
