/*
 * Linked list node pairing a screen with its state id and the next node.
 */
package unnamed;

public final class StateNode {
   public int stateId;
   public Screen state;
   public StateNode next;

   public StateNode(int stateId, Screen state, StateNode next) {
      this.stateId = stateId;
      this.state = state;
      this.next = next;
   }
}
