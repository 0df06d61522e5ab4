package com.miroro.diamond.barcode.view
