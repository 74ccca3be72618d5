package a.a.a;

// Stand-in for the rating dialog library: told of a rating at or below the bound.
public interface b_2 {
    void a(int rating);
}
