package app.actions2;

// The rest of DeferredAction (src/main/java/app/actions2/DeferredAction.java, kinds 2, 3, 5-8, 14-16, 19-21, 23-25).
// Not yet written, by kind: 0 `ActivityTaskConfig`; 1 `Account`; 4 `ActivityTaskOption`; 9 `app.actions3.ResetTalkingStateJob`;
// 10 `app.connection.PermissionResult`; 11 `SyncManager.prepareCameraPhoto(Context, ManagedActivityResultLauncher,
// MutableState)` and the unmapped `b_2`; 12 the unmapped `t_2`, `a0_2`; 13 `app.chat.SyncManagerCompanion`,
// `SyncManager.openConversation(String, ?)`, `SyncManager.messagesFor(String)`; 17 `app.portrait.PortraitDeleteTask`,
// `PortraitRepository.portraits`, `PortraitState.items`/`deleteJob` and its six-slot copy; 18 material's slider state
// internals (the unmapped `s0.z_2`, `s0.y_2`, `s0.s0_2`, `s0.d_2`, a library lambda); 22 `app.ui.DatePickerMode`; 26
// `SyncManager.resolveSnapshot(BookSnapshot)`; 27 a snapshot's `paths`;
// 28 `app.ui.tasks.TaskContinuation` (the pending second copy); the default `e2.w_2`, `SyncManager.credentials`,
// `SyncManager.messages()`. Its builders (the pending `ScreenLambda`, `app/lambda/ScreenRenderer`, `g1/h1_2`) wait too.

public final class DeferredAction {
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Activity activity = (Activity) this.first;
                CoroutineScope coroutineScope = (CoroutineScope) this.third;
                SyncManager syncManager = (SyncManager) this.second;
                ActivityTaskConfig taskConfig = (ActivityTaskConfig) this.fourth;
                // A null activity means nothing is launched, but the Unit result is still
                // returned.
                if (activity != null) {
                    BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonoCoroutine(syncManager, activity, taskConfig, null, 1));
                }
                return Unit.INSTANCE;
            case 1:
                Object obj = this.third;
                ((MutableState) this.first).setValue(null);
                BuildersKt.launch((CoroutineScope) obj, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PhoneActionHandler((SyncManager) this.second, (Account) this.fourth, null, 1));
                return Unit.INSTANCE;
            case 4:
                Activity activity3 = (Activity) this.first;
                CoroutineScope coroutineScope3 = (CoroutineScope) this.third;
                SyncManager syncManager3 = (SyncManager) this.second;
                ActivityTaskOption taskOption = (ActivityTaskOption) this.fourth;
                if (activity3 != null) {
                    BuildersKt.launch(coroutineScope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MonoCoroutine(syncManager3, activity3, taskOption, null, 4));
                }
                return Unit.INSTANCE;
            case 9:
                Object obj3 = this.third;
                ((MutableState) this.first).setValue(Boolean.TRUE);
                BuildersKt.launch((CoroutineScope) obj3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetTalkingStateJob((SyncManager) this.second, (LiveCall) this.fourth, (MutableState) this.first, null, 1));
                return Unit.INSTANCE;
            case 10:
                PermissionResult permissionResult = (PermissionResult) this.first;
                ManagedActivityResultLauncher permissionRequester = (ManagedActivityResultLauncher) this.third;
                Context context = (Context) this.second;
                MutableState mutableState = (MutableState) this.fourth;
                PermissionOption permissionOption = permissionResult.option;
                Collection collection = permissionResult.permissions;
                String str3 = permissionResult.appId;
                // Ordinals 0 and 2 fall through to open the settings screen. Ordinal 1 asks for
                // the permissions when there are any. Ordinal 3 does nothing.
                int ordinal = permissionOption.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        if (!collection.isEmpty()) {
                            // The appId is stored before the request, so whatever handles the
                            // result can tell which entry asked.
                            mutableState.setValue(str3);
                            permissionRequester.launch(collection.toArray(new String[0]));
                            return Unit.INSTANCE;
                        }
                        // Only the id "notifications" opens the app notification page. Any other
                        // id opens the app details page for this package.
                        Intent notAppNotificationSettingsIntent = str3.equals("notifications") ? new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()) : new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", context.getPackageName(), null));
                        // NEW_TASK is required because the context may not be an Activity.
                        notAppNotificationSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // A failure to start the screen is swallowed, and the action still
                            // returns Unit.
                            context.startActivity(notAppNotificationSettingsIntent);
                            return Unit.INSTANCE;
                        } catch (Throwable unused) {
                            return Unit.INSTANCE;
                        }
                    } else if (ordinal != 2) {
                        if (ordinal == 3) {
                            return Unit.INSTANCE;
                        }
                        o8.c_2.m();
                        return null;
                    }
                }
                Intent notAppNotificationSettingsIntent2 = str3.equals("notifications") ? new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()) : new Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", context.getPackageName(), null));
                notAppNotificationSettingsIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(notAppNotificationSettingsIntent2);
                } catch (Throwable unused2) {
                }
                return Unit.INSTANCE;
            case 11:
                Context context2 = (Context) this.first;
                ManagedActivityResultLauncher permissionRequester2 = (ManagedActivityResultLauncher) this.third;
                ManagedActivityResultLauncher permissionRequester3 = (ManagedActivityResultLauncher) this.second;
                MutableState mutableState2 = (MutableState) this.fourth;
                // Only a result of 0 goes straight to the camera. Any other result asks for the
                // CAMERA permission first.
                if (o7.b_2.H(context2, "android.permission.CAMERA") == 0) {
                    AttachmentPicker.prepareCameraPhoto(context2, permissionRequester3, mutableState2);
                } else {
                    permissionRequester2.launch("android.permission.CAMERA");
                }
                return Unit.INSTANCE;
            case 12:
                e2.t_2 idList = (e2.t_2) this.first;
                MessageJson messageJson = (MessageJson) this.third;
                Function0 actionCallback = (Function0) this.second;
                List list = (List) this.fourth;
                // Keep the files in the order of the selected ids.
                ArrayList arrayList = new ArrayList();
                ListIterator listIterator = idList.listIterator();
                while (true) {
                    // The ids are walked in order and each is matched to the first file with that
                    // bookId. Ids with no file are dropped, and a repeated id adds the same file
                    // twice.
                    e2.a0_2 itemIterator = (e2.a0_2) listIterator;
                    if (!itemIterator.hasNext()) {
                        break;
                    }
                    String str4 = (String) itemIterator.next();
                    Iterator it = list.iterator();
                    Object obj4;
                    while (true) {
                        if (!it.hasNext()) {
                            obj4 = null;
                            break;
                        }
                        obj4 = it.next();
                        if (((BookFile) obj4).bookId.equals(str4)) {
                            break;
                        }
                    }
                    BookFile cloudFile = (BookFile) obj4;
                    if (cloudFile != null) {
                        arrayList.add(cloudFile);
                    }
                }
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                Iterator<BookFile> it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    BookFile next = it2.next();
                    // The file's current value fills two slots, once raw and once boxed.
                    arrayList2.add(new DraftAttachment(next.bookId, next.name, next.kind, next.extension, next.current, Integer.valueOf(next.current), null, null, 448));
                }
                messageJson.appendRecent(arrayList2);
                actionCallback.invoke();
                return Unit.INSTANCE;
            case 13:
                SyncManager syncManager4 = (SyncManager) this.second;
                String chatId = (String) this.first;
                BookFile bookFile = (BookFile) this.third;
                Function1 onOpened = (Function1) this.fourth;
                SyncManagerCompanion companion = SyncManager.Companion;
                // The conversation is opened before the attachment is appended and before onOpened
                // runs with the same chatId.
                syncManager4.openConversation(chatId, null);
                syncManager4.messagesFor(chatId).appendRecent(CollectionsKt.listOf(new DraftAttachment(bookFile.bookId, bookFile.name, bookFile.kind, bookFile.extension, bookFile.current, Integer.valueOf(bookFile.current), null, null, 448)));
                onOpened.invoke(chatId);
                return Unit.INSTANCE;
            case 17:
                SyncManager syncManager5 = (SyncManager) this.second;
                String str5 = (String) this.first;
                Function0 actionCallback2 = (Function0) this.third;
                ((MutableState) this.fourth).setValue(Boolean.FALSE);
                PortraitRepository portraits = syncManager5.portraits;
                // The pending work is cancelled before the new id is written. apply() saves the
                // preference asynchronously.
                portraits.cancelPending();
                portraits.prefs.edit().putString("pending_delete", str5).apply();
                MutableStateFlow stateFlow = portraits.state;
                PortraitState portraitState = (PortraitState) stateFlow.getValue();
                Iterable summaries = ((PortraitState) stateFlow.getValue()).items;
                ArrayList remaining = new ArrayList();
                for (Object summary : summaries) {
                    // Every summary with this id is removed from the shown list before the delete
                    // job starts.
                    if (!((PortraitSummary) summary).id.equals(str5)) {
                        remaining.add(summary);
                    }
                }
                stateFlow.j(null, PortraitState.copy$default(portraitState, remaining, null, null, str5, 0, 46));
                // The job is kept on the repository, so a later cancelPending can reach it.
                portraits.deleteJob = BuildersKt.launch(portraits.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PortraitDeleteTask(portraits, null, 0));
                actionCallback2.invoke();
                return Unit.INSTANCE;
            case 18:
                Float f = (Float) this.first;
                s0.z_2 sliderState = (s0.z_2) this.third;
                Float f2 = (Float) this.second;
                s0.y_2 sliderOwner = (s0.y_2) this.fourth;
                // The state is rebuilt only when either bound differs. Float.equals treats NaN as
                // equal to itself, and 0.0 as different from -0.0.
                if (!f.equals(sliderState.i) || !f2.equals(sliderState.j)) {
                    sliderState.i = f;
                    sliderState.j = f2;
                    sliderState.l = new s0.s0_2(sliderOwner, s0.d_2.j, f, f2, null);
                    sliderState.p.b.setValue(Boolean.TRUE);
                    sliderState.m = false;
                    sliderState.n = true;
                }
                return Unit.INSTANCE;
            case 22:
                ((MutableState) this.third).setValue(((YearMonth) this.first).atDay(1));
                ((MutableState) this.second).setValue(null);
                ((MutableState) this.fourth).setValue(DatePickerMode.Month);
                return Unit.INSTANCE;
            case 26:
                Function0 actionCallback3 = (Function0) this.first;
                Function1 function1 = (Function1) this.third;
                SyncManager syncManager6 = (SyncManager) this.second;
                MutableState snapshotState = (MutableState) this.fourth;
                // A non-null callback takes precedence, and the snapshot is then not resolved.
                if (actionCallback3 != null) {
                    actionCallback3.invoke();
                    return Unit.INSTANCE;
                }
                function1.invoke(syncManager6.resolveSnapshot((BookSnapshot) snapshotState.getValue()));
                return Unit.INSTANCE;
            case 27:
                DayDigest dayDigest = (DayDigest) this.first;
                String str6 = (String) this.third;
                Function1 function12 = (Function1) this.second;
                Function1 function13 = (Function1) this.fourth;
                // A link target wins. Otherwise a parsable date yields days since then, with
                // future dates clamped to 0: three days ago gives 3, tomorrow gives 0. An
                // unparsable string does nothing.
                YearMonthCompanion linkTarget = dayDigest.linkTarget(str6);
                if (linkTarget != null) {
                    function12.invoke(linkTarget);
                } else {
                    Set pathSet = PagePathsKt.paths;
                    LocalDate parseDate = PagePathsKt.parseDate(str6);
                    if (parseDate != null) {
                        int daysAgo = (int) ChronoUnit.DAYS.between(parseDate, LocalDate.now());
                        if (daysAgo < 0) {
                            daysAgo = 0;
                        }
                        function13.invoke(Integer.valueOf(daysAgo));
                    }
                }
                return Unit.INSTANCE;
            case 28:
                ((MutableState) this.first).setValue(Boolean.TRUE);
                BuildersKt.launch((CoroutineScope) this.third, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TaskContinuation((SyncManager) this.second, (AgentAsk) this.fourth, (MutableState) this.first, null, 3));
                return Unit.INSTANCE;
            default:
                ((e2.w_2) this.first).clear();
                // The credential is forgotten before the message is rewritten and saved.
                if (!StringsKt.isBlank(((VaultOffer) this.third).credId)) {
                    ((SyncManager) this.second).credentials.forget(((VaultOffer) this.third).credId);
                }
                MessageJson messageList = ((SyncManager) this.second).messages();
                String str7 = (String) this.fourth;
                messageList.transformItem(str7, new TextFunction(20));
                // The snapshot is saved after the change, so it holds the rewritten text.
                messageList.saveSnapshot();
                return Unit.INSTANCE;
        }
    }
}
