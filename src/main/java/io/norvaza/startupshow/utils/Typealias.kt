package io.norvaza.startupshow.utils
