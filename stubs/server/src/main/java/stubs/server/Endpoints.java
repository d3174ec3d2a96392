/*
 * Builds the endpoint groups, passing some groups into others' constructors, then registers each
 * on the Api.
 */
package stubs.server;

/** Registers each group of endpoints; a group keeps the state its endpoints change. */
final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(Api api, Store store) {
        StaticConfig config = new StaticConfig(store);
        UserEndpoints users = new UserEndpoints(store);
        CollectEndpoints collects = new CollectEndpoints(store);
        LiveEndpoints live = new LiveEndpoints(store, users, collects, config);
        CompanyEndpoints companies = new CompanyEndpoints(store, collects, config, live);
        PictureEndpoints pictures = new PictureEndpoints(store, collects);
        BillEndpoints bills = new BillEndpoints(store);
        Group[] groups = {config, users, collects, companies, pictures, new ContentEndpoints(store, collects, pictures, live), live,
                new ProjectEndpoints(store, users, companies, live, config), new MiscEndpoints(store), bills, new ServiceForms(store, bills),
                new OldVersionEndpoints(store, users), new AssistantEndpoints(store, users), new AskEndpoints(store, users)};
        for (Group group : groups) group.register(api);
    }
}
