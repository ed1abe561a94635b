#!/usr/bin/env python3
"""Stand-in for the tracker device: speaks the device's frame protocol over a
pseudo-terminal whose slave end is linked as /dev/ttyUSB<N>.

Frames (both ways): 0xAA, total length, command, payload..., then a 16-bit sum
of all preceding bytes, high byte first.  State comes from the shared data file
(data["trackers"][esn]) and lives in memory only; what is written is read back.

  python3 stubs/tracker.py --esn 40000001 [--port /dev/ttyUSB0] [--log]
"""
import argparse, errno, json, os, pty, select, signal, sys, time, tty

REPLY_DELAY = 0.02  # the host drains and discards whatever arrives within ~1 ms


def frame(cmd, *payload):
    body = bytes([0xAA, len(payload) + 5, cmd & 0xFF, *payload])
    s = sum(body) & 0xFFFF
    return body + bytes([s >> 8, s & 0xFF])


def load_state(args):
    data = json.load(open(args.data))
    trackers = data["trackers"]
    st = dict(trackers.get(args.esn) or next(iter(trackers.values())))
    for key, val in [("mode", args.mode), ("firmware", args.firmware), ("flags", args.flags),
                     ("interval", args.interval), ("newMovementInterval", args.nm_interval),
                     ("statusInterval", args.status_interval), ("sensitivity", args.sensitivity)]:
        if val is not None:
            st[key] = val
    st["esn"] = int(args.esn)
    st["thresholds"] = list(st["thresholds"])
    st["lines"], st["image_done"] = 0, False
    return data, st


def handle(fr, st, data):
    """Return the reply to one well-formed command frame."""
    cmd, p = fr[2], fr[3:-2]
    arg = lambda i: p[i] if len(p) > i else 0
    u16 = lambda i: (arg(i) << 8) | arg(i + 1)
    hi_lo = lambda v: ((v >> 8) & 0xFF, v & 0xFF)
    if cmd == 1:
        return frame(1, *st["esn"].to_bytes(4, "big"))
    if cmd == 0xFD and arg(0) in (30, 31):
        return frame(0xFD, arg(0), *hi_lo(st["hardwareSkuId" if arg(0) == 30 else "productSkuId"]))
    if cmd == 5:
        return frame(5, *[int(x) & 0xFF for x in st["firmware"].split(".")[:3]])
    if cmd == 18:
        st["flags"], st["interval"], st["newMovementInterval"] = arg(0), arg(1), arg(2)
        return frame(18, 0)
    if cmd == 19:
        return frame(19, st["flags"], st["interval"], st["newMovementInterval"])
    if cmd == 20:
        st["statusInterval"] = u16(0)
        return frame(20, 0)
    if cmd == 21:
        return frame(21, *hi_lo(st["statusInterval"]))
    if cmd == 26:
        st["sensitivity"] = u16(0)
        return frame(26, 0)
    if cmd == 27:
        return frame(27, *hi_lo(st["sensitivity"]))
    if cmd == 28:
        return frame(28, st["onOff"])
    if cmd == 51:
        st["features"] = arg(0)
        return frame(51, 0)
    if cmd == 52:
        return frame(52, st["features"])
    if cmd == 56:
        st["thresholds"] = [42161, 45001]
        return frame(56, 0)
    if cmd == 57:
        return frame(57, *hi_lo(st["thresholds"][0]), *hi_lo(st["thresholds"][1]))
    if cmd == 99:
        return frame(99, st["mode"])
    if cmd == 96:
        if st["mode"] == 1:
            return frame(96, 1)
        st["mode"], st["lines"], st["image_done"] = 1, 0, False
        return bytes(fr)  # echoed unchanged
    if cmd == 97:
        rec = p[1:]
        if st["mode"] != 1 or len(rec) < 5 or sum(rec) & 0xFF:
            return frame(97, 2)
        if rec[3] == 0x01:
            st["image_done"] = True
        else:
            st["lines"] += 1
        return frame(97, 0)
    if cmd == 98:
        if st["mode"] == 1 and st["image_done"] and st["lines"]:
            st["mode"] = 0
            st["firmware"] = data["firmware"][st["firmwareRevision"]]["version"]
        st["lines"], st["image_done"] = 0, False
        return frame(98, 0)
    return frame(cmd, 0xFF)


def take_frames(buf):
    """Pull complete frames off the front of buf (a bytearray); drop garbage and bad checksums."""
    while buf:
        if buf[0] != 0xAA:
            del buf[0]
            continue
        if len(buf) < 2:
            return
        n = buf[1]
        if n < 5:
            del buf[0]
            continue
        if len(buf) < n:
            return
        fr = bytes(buf[:n])
        if (sum(fr[:-2]) & 0xFFFF) == (fr[-2] << 8 | fr[-1]):
            del buf[:n]
            yield fr
        else:
            del buf[0]  # bad checksum: no reply, resync on the next 0xAA


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"))
    ap.add_argument("--port", default="/dev/ttyUSB0")
    ap.add_argument("--esn", required=True)
    ap.add_argument("--mode", type=int)
    ap.add_argument("--firmware")
    for opt in ("--flags", "--interval", "--nm-interval", "--status-interval", "--sensitivity"):
        ap.add_argument(opt, type=int)
    ap.add_argument("--log", action="store_true")
    args = ap.parse_args()
    data, st = load_state(args)
    log = (lambda *a: print(*a, file=sys.stderr, flush=True)) if args.log else (lambda *a: None)

    master, slave = pty.openpty()
    tty.setraw(slave)  # raw: no echo, no CR/LF mangling; slave fd stays open so host closes never hang up
    os.set_blocking(master, False)
    slave_name = os.ttyname(slave)
    if os.path.islink(args.port):
        os.unlink(args.port)
    os.symlink(slave_name, args.port)
    print(f"tracker {args.esn} on {args.port} -> {slave_name}", flush=True)

    def stop(*_):
        if os.path.islink(args.port) and os.readlink(args.port) == slave_name:
            os.unlink(args.port)
        os.close(master)
        os.close(slave)
        sys.exit(0)
    signal.signal(signal.SIGTERM, stop)
    signal.signal(signal.SIGINT, stop)

    buf, pending = bytearray(), []  # pending: [(due time, reply bytes)]
    while True:
        now = time.monotonic()
        timeout = max(0.0, min([due for due, _ in pending] + [now + 0.5]) - now)
        if select.select([master], [], [], timeout)[0]:
            try:
                buf += os.read(master, 4096)
            except OSError as e:
                if e.errno not in (errno.EIO, errno.EAGAIN):
                    raise
                time.sleep(0.01)
            for fr in take_frames(buf):
                reply = handle(fr, st, data)
                log("<<", fr.hex(" "), "\n>>", reply.hex(" "))
                pending.append((time.monotonic() + REPLY_DELAY, reply))
        while pending and pending[0][0] <= time.monotonic():
            _, reply = pending.pop(0)
            try:
                os.write(master, reply)
            except OSError as e:
                if e.errno not in (errno.EIO, errno.EAGAIN):
                    raise
                log("!! reply dropped:", e)


if __name__ == "__main__":
    main()
