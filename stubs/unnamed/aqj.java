/* Stand-in for the game's mob spawner tile entity and the spawner logic it holds. */
package unnamed;

public class aqj extends aqp {
    private final Logic logic = new Logic();

    public Logic a() {
        return logic;
    }

    public static final class Logic {
        private String entityId = "Pig";
        private short delay = 20;
        private short minSpawnDelay = 200;
        private short maxSpawnDelay = 800;

        /** Sets the mob it spawns. */
        public void a(String id) {
            entityId = id;
        }

        /** Reads its data from a tag. */
        public void a(bs tag) {
            entityId = tag.i("EntityId");
            delay = tag.d("Delay");
            minSpawnDelay = tag.d("MinSpawnDelay");
            maxSpawnDelay = tag.d("MaxSpawnDelay");
        }

        /** Writes its data into a tag. */
        public void b(bs tag) {
            tag.a("EntityId", entityId);
            tag.a("Delay", delay);
            tag.a("MinSpawnDelay", minSpawnDelay);
            tag.a("MaxSpawnDelay", maxSpawnDelay);
        }
    }
}
