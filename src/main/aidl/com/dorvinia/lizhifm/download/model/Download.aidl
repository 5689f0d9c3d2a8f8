package com.dorvinia.lizhifm.download.model;

parcelable Download;
