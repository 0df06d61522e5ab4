package com.miroro.sumo.messaging.media
