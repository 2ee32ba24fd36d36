package com.lorlano.logging
