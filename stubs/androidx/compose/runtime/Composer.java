package androidx.compose.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Compose stand-in: the Composer. It keeps a tree of groups across compositions with their
 * remembered slots, restart blocks and nodes (each node shows as an Android view, see ComposeUiNode). A
 * state change invalidates the restart groups that read it; they are run again through their restart blocks on the main looper,
 * and a group whose inputs did not change may skip, keeping its views.
 */
public class Composer {
    public static final Companion Companion = new Companion();

    /** Composer.Companion; getEmpty() is Composer.Empty, the value of a slot not yet written. */
    public static final class Companion {
        private static final Object EMPTY = new Object();

        public Object getEmpty() {
            return EMPTY;
        }
    }

    /** Something that a state change invalidates. */
    abstract static class Scope {
        abstract void invalidate();
    }

    /** One group of the composition: a restart group, a plain group or a node. */
    final class Group extends Scope implements ScopeUpdateScope {
        final int key;
        final Group parent;
        final ArrayList<Group> children = new ArrayList<>();
        final ArrayList<Object> slots = new ArrayList<>();
        int childCursor;
        int slotCursor;
        ComposeUiNode node;
        Function2 restart;
        Scope observer;
        Group outerScope;
        boolean invalid;
        boolean skipped;
        boolean disposed;

        Group(int key, Group parent) {
            this.key = key;
            this.parent = parent;
        }

        @Override
        public void updateScope(Function2 block) {
            this.restart = block;
        }

        @Override
        void invalidate() {
            if (!disposed) {
                invalid = true;
                schedule();
            }
        }

        void dispose() {
            disposed = true;
            for (Group child : children) {
                child.dispose();
            }
        }
    }

    /** Runs a block (an AndroidView update) again whenever a state that it read changes. */
    final class Observer extends Scope {
        private final Group group;
        private final Runnable block;

        Observer(Group group, Runnable block) {
            this.group = group;
            this.block = block;
        }

        @Override
        void invalidate() {
            handler.post(this::run);
        }

        void run() {
            if (group.disposed || group.observer != this) {
                return;
            }
            Composer previousComposer = current;
            Scope previousReader = reader;
            current = Composer.this;
            reader = this;
            try {
                block.run();
            } finally {
                current = previousComposer;
                reader = previousReader;
            }
        }
    }

    private static final int NODE_KEY = 125;
    private static final Applier APPLIER = new Applier();
    private static final CompositionLocalMap LOCALS = new CompositionLocalMap();

    /** The composer composing right now (composition runs on the main thread). */
    private static Composer current;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Group root;
    private final ArrayList<Group> stack = new ArrayList<>();
    private final ArrayList<Function0> sideEffects = new ArrayList<>();
    private Group insertRoot;
    private Group scope;
    private Scope reader;
    private boolean scheduled;

    public Composer(Context context, ComposeUiNode rootNode) {
        this.context = context;
        this.root = new Group(0, null);
        this.root.node = rootNode;
    }

    /** The composer that is composing now, or null. */
    public static Composer current() {
        return current;
    }

    /** Records a read of a state by the scope that is composing now. */
    static void read(MutableState state) {
        if (current != null && current.reader != null) {
            state.readers.add(current.reader);
        }
    }

    public Context context() {
        return context;
    }

    /** Composes the content from the top; groups that already exist are reused. */
    public void compose(Function2 content) {
        run(() -> {
            stack.add(root);
            root.childCursor = 0;
            root.slotCursor = 0;
            content.invoke(this, 0);
            trim(root);
            stack.clear();
            sync(root);
        });
        recompose();
    }

    /** Disposes the composition: nothing recomposes any more, and a later compose starts afresh. */
    public void dispose() {
        root.dispose();
        root.disposed = false;
        root.children.clear();
        root.slots.clear();
        sideEffects.clear();
    }

    private void run(Runnable body) {
        Composer previous = current;
        current = this;
        try {
            body.run();
        } finally {
            current = previous;
            stack.clear();
            insertRoot = null;
            scope = null;
            reader = null;
        }
    }

    void schedule() {
        if (!scheduled) {
            scheduled = true;
            handler.post(this::recompose);
        }
    }

    /** Runs each invalid restart group again, outermost first, then the recorded side effects. */
    private void recompose() {
        scheduled = false;
        int runs = 0;
        for (Group group = firstInvalid(root); group != null; group = firstInvalid(root)) {
            if (++runs > 100) {
                schedule();
                return;
            }
            Group invalid = group;
            invalid.invalid = false;
            if (invalid.restart == null) {
                continue;
            }
            Group parent = invalid.parent;
            run(() -> {
                int savedCursor = parent.childCursor;
                parent.childCursor = parent.children.indexOf(invalid);
                stack.add(parent);
                invalid.restart.invoke(this, 1);
                parent.childCursor = savedCursor;
            });
            Group owner = parent;
            while (owner.node == null) {
                owner = owner.parent;
            }
            sync(owner);
        }
        ArrayList<Function0> effects = new ArrayList<>(sideEffects);
        sideEffects.clear();
        for (Function0 effect : effects) {
            effect.invoke();
        }
    }

    private static Group firstInvalid(Group group) {
        if (group.invalid && !group.disposed) {
            return group;
        }
        for (Group child : group.children) {
            Group found = firstInvalid(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Group top() {
        return stack.get(stack.size() - 1);
    }

    private Group start(int key) {
        Group parent = top();
        int index = parent.childCursor;
        Group group = null;
        if (insertRoot == null && index < parent.children.size()) {
            if (parent.children.get(index).key == key) {
                group = parent.children.get(index);
            } else {
                parent.children.remove(index).dispose();
            }
        }
        if (group == null) {
            group = new Group(key, parent);
            parent.children.add(index, group);
            if (insertRoot == null) {
                insertRoot = group;
            }
        }
        parent.childCursor = index + 1;
        group.childCursor = 0;
        group.slotCursor = 0;
        group.skipped = false;
        stack.add(group);
        return group;
    }

    private Group end() {
        Group group = stack.remove(stack.size() - 1);
        trim(group);
        if (insertRoot == group) {
            insertRoot = null;
        }
        if (group.node != null) {
            sync(group);
        }
        return group;
    }

    private static void trim(Group group) {
        while (group.children.size() > group.childCursor) {
            group.children.remove(group.children.size() - 1).dispose();
        }
        while (group.slots.size() > group.slotCursor) {
            group.slots.remove(group.slots.size() - 1);
        }
    }

    /** Shows the nodes of the group's content in its node's view, in composition order. */
    private static void sync(Group owner) {
        ArrayList<ComposeUiNode> nodes = new ArrayList<>();
        collect(owner, nodes);
        owner.node.setChildren(nodes);
    }

    private static void collect(Group group, ArrayList<ComposeUiNode> nodes) {
        for (Group child : group.children) {
            if (child.node != null) {
                nodes.add(child.node);
            } else {
                collect(child, nodes);
            }
        }
    }

    public Composer startRestartGroup(int key) {
        Group group = start(key);
        group.outerScope = scope;
        scope = group;
        reader = group;
        return this;
    }

    /** The scope to give the restart block to, or null when the group skipped. */
    public ScopeUpdateScope endRestartGroup() {
        Group group = end();
        group.invalid = false;
        scope = group.outerScope;
        reader = scope;
        return group.skipped ? null : group;
    }

    public boolean getSkipping() {
        return insertRoot == null && scope != null && !scope.invalid;
    }

    /** Keeps the group's content as it is. */
    public void skipToGroupEnd() {
        Group group = top();
        group.skipped = true;
        group.childCursor = group.children.size();
        group.slotCursor = group.slots.size();
    }

    public void startReplaceableGroup(int key) {
        start(key);
    }

    public void endReplaceableGroup() {
        end();
    }

    public void startReusableNode() {
        start(NODE_KEY);
    }

    public void createNode(Function0 factory) {
        top().node = (ComposeUiNode) factory.invoke();
    }

    /** The node of the group is kept. */
    public void useNode() {
    }

    public void endNode() {
        end();
    }

    public boolean getInserting() {
        return insertRoot != null;
    }

    public Object rememberedValue() {
        if (getInserting()) {
            return Companion.getEmpty();
        }
        Group group = top();
        if (group.slotCursor >= group.slots.size()) {
            group.slots.add(Companion.getEmpty());
        }
        return group.slots.get(group.slotCursor++);
    }

    public void updateRememberedValue(Object value) {
        Group group = top();
        if (getInserting()) {
            group.slots.add(value);
            group.slotCursor = group.slots.size();
        } else {
            group.slots.set(group.slotCursor - 1, value);
        }
    }

    public boolean changed(Object value) {
        if (!Objects.equals(rememberedValue(), value)) {
            updateRememberedValue(value);
            return true;
        }
        return false;
    }

    public boolean changed(int value) {
        return changed((Object) value);
    }

    public boolean changedInstance(Object value) {
        if (rememberedValue() != value) {
            updateRememberedValue(value);
            return true;
        }
        return false;
    }

    /** Runs the block on the current node. */
    public void apply(Object value, Function2 block) {
        block.invoke(top().node, value);
    }

    public CompositionLocalMap getCurrentCompositionLocalMap() {
        return LOCALS;
    }

    public Object getApplier() {
        return APPLIER;
    }

    /** The current value of a composition local. */
    public Object consume(AndroidCompositionLocals_androidKt local) {
        return local.value(context);
    }

    int compositeKeyHash() {
        int hash = 0;
        for (Group group : stack) {
            hash = 31 * hash + group.key;
        }
        return hash;
    }

    void sideEffect(Function0 effect) {
        sideEffects.add(effect);
    }

    /**
     * Starts a node group that shows the view that create makes (once, then kept) and returns its
     * node; endView closes it.
     */
    public ComposeUiNode startView(int key, java.util.function.Function<Context, android.view.View> create) {
        startReplaceableGroup(key);
        startReusableNode();
        if (getInserting()) {
            top().node = new ComposeUiNode(create.apply(context));
        }
        return top().node;
    }

    public void endView() {
        endNode();
        endReplaceableGroup();
    }

    /** Runs the block now and again whenever a state that it read changes (AndroidView's update). */
    public void observe(Runnable block) {
        Group group = top();
        Observer observer = new Observer(group, block);
        group.observer = observer;
        observer.run();
    }
}
