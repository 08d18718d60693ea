package app.ui3;

/*
 * Library-copy members of MultiStateHolder (androidx.fragment FragmentLifecycleCallbacksDispatcher,
 * constraintlayout ConstraintSet XML loading, Volley BasicNetwork retry),
 * moved aside verbatim from the first commit. Nothing in the build calls them, and they name
 * library internals the tree lacks: this file is left out of the build (pom.xml) and named in the README.
 */
final class MultiStateHolderLibraryParts {
    private Object value;
    private Object extra;

    // Forwards to the parent's dispatcher; any registered callback ends in an exception.
    public void dispatchAttached(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchAttached(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchPreCreated(FragmentNode f, boolean onlyRecursive) {
        FragmentRegistry fragmentManager = (FragmentRegistry) this.value;
        HostActivity activity = fragmentManager.host.activity;
        FragmentNode parentFragment = fragmentManager.parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchPreCreated(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchActivityCreated(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchActivityCreated(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchStarted(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchStarted(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchResumed(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchResumed(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchPaused(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchPaused(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchStopped(FragmentNode f, boolean onlyRecursive) {
        FragmentRegistry fragmentManager = (FragmentRegistry) this.value;
        HostActivity activity = fragmentManager.host.activity;
        FragmentNode parentFragment = fragmentManager.parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchStopped(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchSaveInstanceState(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchSaveInstanceState(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchDestroyed(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchDestroyed(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchPreCreatedWithBundle(FragmentNode f, Bundle savedInstanceState, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchPreCreatedWithBundle(f, savedInstanceState, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchCreated(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchCreated(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchViewCreated(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchViewCreated(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchViewCreatedWithView(FragmentNode f, View v, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchViewCreatedWithView(f, v, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchDetached(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchDetached(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    // Reads the constraint set for the first "id" attribute of the parser's current element.
    public void loadConstraintsXml(Context context, XmlResourceParser xmlResourceParser) {
        LayoutStateSet stateSet = new LayoutStateSet();
        int attributeCount = xmlResourceParser.getAttributeCount();
        for (int attributeIndex = 0; attributeIndex < attributeCount; attributeIndex++) {
            String attributeName = xmlResourceParser.getAttributeName(attributeIndex);
            String attributeValue = xmlResourceParser.getAttributeValue(attributeIndex);
            if (attributeName != null && attributeValue != null && "id".equals(attributeName)) {
                int identifier = -1;
                // An id containing a slash is looked up by the part after the slash, as an "id"
                // resource of this package.
                if (attributeValue.contains("/")) {
                    identifier = context.getResources().getIdentifier(attributeValue.substring(attributeValue.indexOf(47) + 1), "id", context.getPackageName());
                }
                // Otherwise the text after the first character is parsed as a number, e.g. "#12"
                // gives 12; non-numeric text throws NumberFormatException, and a one-character
                // value only logs and keeps -1.
                if (identifier == -1) {
                    if (attributeValue.length() > 1) {
                        identifier = Integer.parseInt(attributeValue.substring(1));
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id");
                    }
                }

                try {
                    int eventType = xmlResourceParser.getEventType();
                    ConstraintEntry constraint = null;
                    // Event 1 is XmlPullParser.END_DOCUMENT, 2 is START_TAG and 3 is END_TAG;
                    // parsing continues from the parser's current position.
                    for (; eventType != 1; eventType = xmlResourceParser.next()) {
                        if (eventType != 0) {
                            if (eventType != 2) {
                                if (eventType == 3) {
                                    // End tags are matched lower-cased, while start tags below are
                                    // matched by exact case.
                                    String endName = xmlResourceParser.getName().toLowerCase(Locale.ROOT);
                                    int endTag;
                                    switch (endName) {
                                        case "guideline":
                                            endTag = 3;
                                            break;
                                        case "constraint":
                                            endTag = 1;
                                            break;
                                        case "constraintoverride":
                                            endTag = 2;
                                            break;
                                        case "constraintset":
                                            endTag = 0;
                                            break;
                                        default:
                                            endTag = -1;
                                            break;
                                    }
                                    // The end of the constraint set stops the parsing.
                                    if (endTag == 0) {
                                        break;
                                    }
                                    // Closing a Constraint, ConstraintOverride or Guideline stores
                                    // the current entry under its view id and clears it, so the
                                    // next tag starts fresh.
                                    if (endTag == 1 || endTag == 2 || endTag == 3) {
                                        stateSet.constraints.put(constraint.viewId, constraint);
                                        constraint = null;
                                    }
                                }
                            } else {
                                String startName = xmlResourceParser.getName();
                                int startTag;
                                switch (startName) {
                                    case "Layout":
                                        startTag = 6;
                                        break;
                                    case "Motion":
                                        startTag = 7;
                                        break;
                                    case "ConstraintOverride":
                                        startTag = 1;
                                        break;
                                    case "PropertySet":
                                        startTag = 4;
                                        break;
                                    case "Transform":
                                        startTag = 5;
                                        break;
                                    case "Guideline":
                                        startTag = 2;
                                        break;
                                    case "CustomMethod":
                                        startTag = 9;
                                        break;
                                    case "Barrier":
                                        startTag = 3;
                                        break;
                                    case "CustomAttribute":
                                        startTag = 8;
                                        break;
                                    case "Constraint":
                                        startTag = 0;
                                        break;
                                    default:
                                        startTag = -1;
                                        break;
                                }
                                switch (startTag) {
                                    case 0:
                                        constraint = LayoutStateSet.readConstraint(context, Xml.asAttributeSet(xmlResourceParser), false);
                                        break;
                                    case 1:
                                        constraint = LayoutStateSet.readConstraint(context, Xml.asAttributeSet(xmlResourceParser), true);
                                        break;
                                    case 2:
                                        constraint = LayoutStateSet.readConstraint(context, Xml.asAttributeSet(xmlResourceParser), false);
                                        constraint.layout.isGuideline = true;
                                        break;
                                    case 3:
                                        constraint = LayoutStateSet.readConstraint(context, Xml.asAttributeSet(xmlResourceParser), false);
                                        constraint.layout.helperType = 1;
                                        break;
                                    // Nested property tags need an open Constraint entry; outside
                                    // one, they abort the whole load with a RuntimeException
                                    // carrying the line number.
                                    case 4:
                                        if (constraint == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        constraint.propertySet.fill(context, Xml.asAttributeSet(xmlResourceParser));
                                        break;
                                    case 5:
                                        if (constraint == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        constraint.transform.fill(context, Xml.asAttributeSet(xmlResourceParser));
                                        break;
                                    case 6:
                                        if (constraint == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        constraint.layout.fill(context, Xml.asAttributeSet(xmlResourceParser));
                                        break;
                                    case 7:
                                        if (constraint == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        constraint.motion.fill(context, Xml.asAttributeSet(xmlResourceParser));
                                        break;
                                    case 8:
                                    case 9:
                                        if (constraint == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        CustomAttributeParser.parse(context, xmlResourceParser, constraint.customAttributes);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            xmlResourceParser.getName();
                        }
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                ((SparseArray) this.extra).put(identifier, stateSet);
                return;
            }
        }
    }

    // Executes the request and retries it according to the request's retry policy.
    public NetworkResponse performRequestWithRetry(Request request) {
        try {
            // The start time is taken once, so the logged lifetime covers all retries and not just
            // the last attempt.
            long requestStart = SystemClock.elapsedRealtime();
            while (true) {
                Collections.emptyList();
                ResponseBuffer httpResponse = null;
                byte[] responseContents = null;
                IOException exception;
                try {
                    CacheEntry entry = request.cacheEntry;
                    Map headers;
                    // Conditional headers come from the cached entry: its ETag becomes
                    // If-None-Match, and a positive lastModified becomes If-Modified-Since.
                    if (entry == null) {
                        headers = Collections.emptyMap();
                    } else {
                        HashMap cacheHeaders = new HashMap<>();
                        String eTag = entry.etag;
                        if (eTag != null) {
                            cacheHeaders.put("If-None-Match", eTag);
                        }
                        long lastModified = entry.lastModified;
                        if (lastModified > 0L) {
                            // HTTP dates need English day and month names in GMT, hence Locale.US
                            // whatever the device locale, and the GMT zone set on the formatter.
                            DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                            format.setTimeZone(TimeZone.getTimeZone("GMT"));
                            cacheHeaders.put("If-Modified-Since", format.format(new Date(lastModified)));
                        }
                        headers = cacheHeaders;
                    }
                    httpResponse = ((PoolConfig) this.value).execute(request, headers);

                    int statusCode = httpResponse.statusCode;
                    List responseHeaders = Collections.unmodifiableList(httpResponse.headers);
                    // A 304 returns before any body is read.
                    if (statusCode == 304) {
                        SystemClock.elapsedRealtime();
                        return ResponseUtils.notModified(request, responseHeaders);
                    }

                    InputStream content = (InputStream) httpResponse.content;
                    // A missing body stream becomes an empty array, so a successful response never
                    // carries null data.
                    if (content != null) {
                        responseContents = ResponseUtils.readFully(content, httpResponse.contentLength, (ResponseBuffer) this.extra);
                    } else {
                        responseContents = new byte[0];
                    }
                    long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
                    // Requests slower than 3000 ms are logged even when debug logging is off.
                    if (HttpLog.DEBUG || requestLifetime > 3000L) {
                        Object size = responseContents != null ? (Object) responseContents.length : "null";
                        HttpLog.debug(
                                "HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                                new Object[]{request, requestLifetime, size, statusCode, request.retryPolicy.second});
                    }

                    // Any status outside 200..299 goes through the IOException handler below,
                    // which sees both the response and its body.
                    if (statusCode < 200 || statusCode > 299) {
                        throw new IOException();
                    }
                    SystemClock.elapsedRealtime();
                    return new NetworkResponse(statusCode, responseContents, false, responseHeaders);
                } catch (IOException e) {
                    exception = e;
                }

                MultiStateHolder retryAttempt;
                // Timeouts are retried under the "socket" tag; a bad URL or no response at all
                // fails at once, without a retry.
                if (exception instanceof SocketTimeoutException) {
                    retryAttempt = new MultiStateHolder("socket", 22, new TimeoutError());
                } else {
                    String url = request.url;
                    if (exception instanceof MalformedURLException) {
                        throw new RuntimeException("Bad URL " + url, exception);
                    }
                    if (httpResponse == null) {
                        throw new NoConnectionError(exception);
                    }
                    int statusCode = httpResponse.statusCode;
                    HttpLog.error("Unexpected response code %d for %s", new Object[]{statusCode, url});
                    if (responseContents != null) {
                        List responseHeaders = Collections.unmodifiableList(httpResponse.headers);
                        SystemClock.elapsedRealtime();
                        NetworkResponse networkResponse = new NetworkResponse(statusCode, responseContents, false, responseHeaders);
                        // Only 401 and 403 with a body are retried, tagged "auth"; other 4xx codes
                        // throw ClientError and every other code throws ServerError at once.
                        if (statusCode != 401 && statusCode != 403) {
                            if (statusCode >= 400 && statusCode <= 499) {
                                throw new ClientError(networkResponse);
                            }
                            throw new ServerError(networkResponse);
                        }
                        retryAttempt = new MultiStateHolder("auth", 22, new ServerError(networkResponse));
                    } else {
                        // An I/O failure after the response arrived but before its body was read
                        // is retried under the "network" tag.
                        retryAttempt = new MultiStateHolder("network", 22, new ServerError());
                    }
                }

                String tag = (String) retryAttempt.value;
                TripleInt retryPolicy = request.retryPolicy;
                int timeoutMs = retryPolicy.first;
                try {
                    RequestFailure error = (RequestFailure) retryAttempt.extra;
                    int retryNum = ++retryPolicy.second;
                    // Each retry doubles the timeout stored in the policy, e.g. 2500 ms becomes
                    // 5000 and then 10000; the markers record the timeout before it was doubled.
                    retryPolicy.first = (int) (timeoutMs * 1.0F) + timeoutMs;
                    // The attempt count is raised first, so a limit of 1 allows one retry, and the
                    // second failure throws the saved error.
                    if (retryNum > retryPolicy.third) {
                        throw error;
                    }
                } catch (RequestFailure failure) {
                    request.addMarker(tag + "-timeout-giveup [timeout=" + timeoutMs + "]");
                    throw failure;
                }
                request.addMarker(tag + "-retry [timeout=" + timeoutMs + "]");
            }
        } catch (Throwable thrown) {
            // Everything is wrapped so that checked failures leave without a throws clause;
            // runtime exceptions pass through unchanged.
            throw sneakyThrow(thrown);
        }
    }
}
