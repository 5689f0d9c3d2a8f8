(function () {
    if (window.LizhiJSBridge) {
        return;
    }
    var queue = [];
    var callbacks = {};
    var handlers = {};
    var pending = [];
    var seq = 0;

    function trigger(name, arg) {
        var list = handlers[name] || [];
        for (var i = 0; i < list.length; i++) {
            list[i](arg);
        }
    }

    window.LizhiJSBridge = {
        // Queues a call of a native function and tells the app that calls wait ("lizhi:" url).
        call: function (func, params, callback) {
            var id = 'cb' + (++seq);
            if (callback) {
                callbacks[id] = callback;
            }
            queue.push({func: func, params: params || {}, callbackId: id});
            var frame = document.createElement('iframe');
            frame.style.display = 'none';
            frame.src = 'lizhi://dispatch';
            document.documentElement.appendChild(frame);
            setTimeout(function () {
                frame.parentNode.removeChild(frame);
            }, 0);
        },
        on: function (name, handler) {
            (handlers[name] = handlers[name] || []).push(handler);
        },
        _fetchQueue: function () {
            var calls = JSON.stringify(queue);
            queue = [];
            return calls;
        },
        _handleMessageFromApp: function (callbackId, result) {
            var callback = callbacks[callbackId];
            delete callbacks[callbackId];
            if (callback) {
                callback(JSON.parse(result));
            }
        },
        _triggerEventsByNameAndArg: function (name, arg) {
            pending.push([name, arg]);
            this._triggerEvents();
        },
        _triggerEvents: function () {
            var events = pending;
            pending = [];
            trigger('ready');
            for (var i = 0; i < events.length; i++) {
                trigger(events[i][0], events[i][1]);
            }
        }
    };
})();
