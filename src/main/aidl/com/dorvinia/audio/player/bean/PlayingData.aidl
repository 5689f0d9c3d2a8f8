package com.dorvinia.audio.player.bean;

parcelable PlayingData;
