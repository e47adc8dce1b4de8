#!/usr/bin/env python3
"""Does for Maven what Gradle's Jetifier does: rewrites references to the old Android support
library (android/support/...) in compiled classes to the AndroidX classes that replaced them.
Some served libraries (SmartRefreshLayout 2.1.0) were built against the support library.
Usage: jetify.py <dir of .class files>...   (safe to run again: rewritten classes are left as they are)"""
import os
import re
import sys

PACKAGES = {
    'android/support/annotation/': 'androidx/annotation/',
}
CLASSES = {
    'android/support/v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
    'android/support/v4/view/NestedScrollingChild': 'androidx/core/view/NestedScrollingChild',
    'android/support/v4/view/NestedScrollingChildHelper': 'androidx/core/view/NestedScrollingChildHelper',
    'android/support/v4/view/NestedScrollingParent': 'androidx/core/view/NestedScrollingParent',
    'android/support/v4/view/NestedScrollingParentHelper': 'androidx/core/view/NestedScrollingParentHelper',
    'android/support/v4/view/ScrollingView': 'androidx/core/view/ScrollingView',
    'android/support/v4/view/ViewCompat': 'androidx/core/view/ViewCompat',
    'android/support/v4/view/ViewPager': 'androidx/viewpager/widget/ViewPager',
    'android/support/v4/view/animation/FastOutSlowInInterpolator':
        'androidx/interpolator/view/animation/FastOutSlowInInterpolator',
    'android/support/v4/widget/NestedScrollView': 'androidx/core/widget/NestedScrollView',
    'android/support/v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView',
    'android/support/design/widget/AppBarLayout': 'com/google/android/material/appbar/AppBarLayout',
    'android/support/design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
}
NAME = re.compile(rb'android/support/[A-Za-z0-9_/]+')


def rename(match):
    name = match.group(0).decode()
    if name in CLASSES:
        return CLASSES[name].encode()
    for old, new in PACKAGES.items():
        if name.startswith(old):
            return (new + name[len(old):]).encode()
    return match.group(0)


def jetify(data):
    """Rewrites the UTF-8 entries of the class file's constant pool; the rest is copied."""
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], 'big')
    pos, index, changed = 10, 1, False
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = int.from_bytes(data[pos + 1:pos + 3], 'big')
            text = data[pos + 3:pos + 3 + length]
            new = NAME.sub(rename, text)
            changed |= new != text
            out += bytes([1]) + len(new).to_bytes(2, 'big') + new
            pos += 3 + length
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2,
                    17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
            if tag in (5, 6):
                index += 1
        index += 1
    out += data[pos:]
    return bytes(out) if changed else None


for root_dir in sys.argv[1:]:
    for folder, _, files in os.walk(root_dir):
        for file in files:
            if file.endswith('.class'):
                path = os.path.join(folder, file)
                with open(path, 'rb') as f:
                    new = jetify(f.read())
                if new is not None:
                    with open(path, 'wb') as f:
                        f.write(new)
